package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object VersionLabel {

  @Composable
  fun invoke() {
    // The version is a literal and does not follow the build, so update it by hand on each
    // release.
    Text(
      text = "v1.2.6",
      color = muted,
      fontSize = 11.sp,
    )
  }
}
