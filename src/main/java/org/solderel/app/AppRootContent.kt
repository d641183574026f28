/*
 * Composable wrapper whose only job is rendering AppRoot.
 */
package org.solderel.app

import androidx.compose.runtime.Composable

internal object AppRootContent {

  @Composable
  fun invoke() {
    AppRoot()
  }
}
