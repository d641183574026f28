package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object QuizTryAgainLabel {

  @Composable
  fun RowScope.invoke() {
    // Same text and weight as TryAgainLabel. Change both together to keep
    // them consistent.
    Text(
      text = tr("Try again", "دوباره", "بیا هڅه"),
      fontWeight = FontWeight.Bold,
    )
  }
}
