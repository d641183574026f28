/*
 * Adds one to the shared Compose Int state on each call, so composables reading it see the change.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

class LangTickIncrement(private val langTick: MutableState<Int>) : () -> Unit {
    override fun invoke() { langTick.value++ }
}
