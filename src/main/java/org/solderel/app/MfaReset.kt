/*
 * A no-argument action that hands Screen.Mfa to the reset callback.
 */
package org.solderel.app

class MfaReset(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = reset(Screen.Mfa)
}
