/*
 * A no-argument action that pushes Screen.Signup through the given callback.
 */
package org.solderel.app

class SignupOpener(private val push: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = push(Screen.Signup)
}
