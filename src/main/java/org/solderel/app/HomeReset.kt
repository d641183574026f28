/*
 * Wraps a reset callback as a no-argument action that always passes Screen.Home.
 */
package org.solderel.app

class HomeReset(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = reset(Screen.Home)
}
