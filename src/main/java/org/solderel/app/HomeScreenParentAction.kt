/*
 * Forwards each invocation to onParent, with no arguments.
 */
package org.solderel.app

class HomeScreenParentAction(private val onParent: () -> Unit) : () -> Unit {
  override fun invoke() {
    onParent()
  }
}
