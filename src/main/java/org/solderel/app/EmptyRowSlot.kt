package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds no state, so one instance can fill any row slot that should stay empty.
 */
internal object EmptyRowSlot {

  // Row slot that renders nothing.
  @Composable
  fun RowScope.invoke() {
  }
}
