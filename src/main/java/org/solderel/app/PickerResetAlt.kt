/*
 * Same as PickerReset: each call passes Screen.Picker to the reset callback.
 */
package org.solderel.app

class PickerResetAlt(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = reset(Screen.Picker)
}
