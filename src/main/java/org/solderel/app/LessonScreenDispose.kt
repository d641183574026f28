/*
 * Gives a disposable-effect body whose cleanup releases the shared player and sets it to null for
 * later readers.
 */
package org.solderel.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

object LessonScreenDispose : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(eff: DisposableEffectScope): DisposableEffectResult {
        return eff.onDispose { player?.release(); player = null }
    }
}
