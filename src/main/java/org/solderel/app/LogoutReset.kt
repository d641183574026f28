/*
 * Calls Api.logout before resetting to Screen.Login; if logout throws, no reset happens.
 */
package org.solderel.app

class LogoutReset(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() {
        Api.logout()
        reset(Screen.Login)
    }
}
