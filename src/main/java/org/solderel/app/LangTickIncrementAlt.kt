/*
 * Same as LangTickIncrement: each call adds one to the shared Compose Int state.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

class LangTickIncrementAlt(private val langTick: MutableState<Int>) : () -> Unit {
    override fun invoke() { langTick.value++ }
}
