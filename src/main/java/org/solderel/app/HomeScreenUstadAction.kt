/*
 * Forwards each invocation to onUstad, with no arguments.
 */
package org.solderel.app

class HomeScreenUstadAction(private val onUstad: () -> Unit) : () -> Unit {
  override fun invoke() {
    onUstad()
  }
}
