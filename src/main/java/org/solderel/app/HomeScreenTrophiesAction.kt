/*
 * Navigates to the Trophies screen through onGo each time it is invoked.
 */
package org.solderel.app

class HomeScreenTrophiesAction(private val onGo: (Screen) -> Unit) : () -> Unit {
  override fun invoke() {
    onGo(Screen.Trophies)
  }
}
