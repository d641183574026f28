package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object VersionLabel {

  @Composable
  fun invoke() {
    // Api.APP_V is a literal and does not follow the build, so update it by hand on each
    // release.
    Text(
      text = "v" + Api.APP_V,
      color = muted,
      fontSize = 11.sp,
    )
  }
}
