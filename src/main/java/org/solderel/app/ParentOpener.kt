/*
 * A no-argument action that pushes Screen.Parent through the given callback.
 */
package org.solderel.app

class ParentOpener(private val push: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = push(Screen.Parent)
}
