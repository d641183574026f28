/*
 * Invoking it first marks the menu closed, then calls onSwitch.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

private class SwitchMenuAction(
    private val onSwitch: () -> Unit,
    private val menuOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { menuOpen.value = false; onSwitch() }
}
