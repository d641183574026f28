/*
 * Private function object that clears the menu-open state when invoked.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

private class CloseMenuFromProfile(private val menuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { menuOpen.value = false }
}
