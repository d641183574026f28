/*
 * A no-argument action that hands Screen.Picker to the reset callback.
 */
package org.solderel.app

class PickerReset(private val reset: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = reset(Screen.Picker)
}
