package org.solderel.app

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object LessonBottomGap {

  @Composable
  fun LazyItemScope.invoke() {
    // 24 dp gap, the same as QaSectionGap. Change both if the spacing
    // changes.
    Spacer(modifier = Modifier.height(24.dp))
  }
}
