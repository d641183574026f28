/*
 * Shows the Open caption in bold, using tr's English, Persian or Pashto wording.
 */
package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object OpenLabel {
    @Composable
    fun RowScope.invoke() {
        Text(tr("Open", "باز کن", "پرانیزه"), fontWeight = FontWeight.Bold)
    }
}
