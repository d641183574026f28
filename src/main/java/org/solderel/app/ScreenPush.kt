/*
 * Forwards any screen, unchanged, to the wrapped push callback.
 */
package org.solderel.app

class ScreenPush(private val push: (Screen) -> Unit) : (Screen) -> Unit {
    override fun invoke(s: Screen) = push(s)
}
