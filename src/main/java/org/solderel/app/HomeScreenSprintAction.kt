/*
 * Navigates to the Sprint screen through onGo each time it is invoked.
 */
package org.solderel.app

class HomeScreenSprintAction(private val onGo: (Screen) -> Unit) : () -> Unit {
  override fun invoke() {
    onGo(Screen.Sprint)
  }
}
