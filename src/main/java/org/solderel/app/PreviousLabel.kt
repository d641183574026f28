/*
 * Bold row label for the Previous action, built from three translated strings passed to tr.
 */
package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object PreviousLabel {

  @Composable
  fun RowScope.invoke() {
    // The arrow sits outside tr, so every translation gets it.
    Text(
      text = "◀ " + tr("Previous", "قبلی", "پخوانی"),
      fontWeight = FontWeight.Bold,
    )
  }
}
