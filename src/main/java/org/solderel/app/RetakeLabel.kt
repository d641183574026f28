/*
 * Shows a Retake label in a row, with tr choosing its text by app language.
 */
package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object RetakeLabel {

  @Composable
  fun RowScope.invoke() {
    Text(
      text = tr("Retake", "تکرار", "بیا"),
    )
  }
}
