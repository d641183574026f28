/*
 * Same as HomeReset: each call hands Screen.Home to the reset callback.
 */
package org.solderel.app

class HomeResetAlt(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = reset(Screen.Home)
}
