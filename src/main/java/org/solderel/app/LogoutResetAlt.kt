/*
 * Same steps as LogoutReset: Api.logout first, then a reset to Screen.Login.
 */
package org.solderel.app

class LogoutResetAlt(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() {
        Api.logout()
        reset(Screen.Login)
    }
}
