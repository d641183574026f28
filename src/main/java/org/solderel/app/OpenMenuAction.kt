/*
 * Sets the shared menu-open flag to true when invoked.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

internal class OpenMenuAction(private val menuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { menuOpen.value = true }
}
