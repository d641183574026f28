package org.solderel.app

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object LessonTopGap {

  @Composable
  fun LazyItemScope.invoke() {
    // 12 dp gap, half the 24 dp used in QaSectionGap and LessonBottomGap.
    Spacer(modifier = Modifier.height(12.dp))
  }
}
