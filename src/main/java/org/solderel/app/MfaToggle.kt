/*
 * Resets to Screen.Mfa when the flag is true, otherwise to Screen.Picker.
 */
package org.solderel.app

class MfaToggle(private val reset: (Screen) -> Unit) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) = reset(if (on) Screen.Mfa else Screen.Picker)
}
