/*
 * Navigates to the Treasures screen through onGo each time it is invoked.
 */
package org.solderel.app

class HomeScreenTreasuresAction(private val onGo: (Screen) -> Unit) : () -> Unit {
  override fun invoke() {
    onGo(Screen.Treasures)
  }
}
