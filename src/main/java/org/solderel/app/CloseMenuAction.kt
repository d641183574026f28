/*
 * Closes the menu by setting the shared open flag to false.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

internal class CloseMenuAction(private val menuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { menuOpen.value = false }
}
