/*
 * Same as LogoutReset: calls Api.logout, then resets navigation to Screen.Login.
 */
package org.solderel.app

class LogoutResetAlt2(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() {
        Api.logout()
        reset(Screen.Login)
    }
}
