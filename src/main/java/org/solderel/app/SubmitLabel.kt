/*
 * Draws the bold, translated Submit label used inside the quiz submit button's row.
 */
package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object SubmitLabel {

  @Composable
  fun RowScope.invoke() {
    Text(
      text = tr("Submit", "ثبت جواب\u200cها", "ځوابونه ولېږه"),
      fontWeight = FontWeight.Bold,
    )
  }
}
