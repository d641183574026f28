/*
 * Navigates to the Muhawara screen through onGo each time it is invoked.
 */
package org.solderel.app

class HomeScreenMuhawaraAction(private val onGo: (Screen) -> Unit) : () -> Unit {
  override fun invoke() {
    onGo(Screen.Muhawara)
  }
}
