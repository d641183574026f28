/*
 * Supplies a DisposableEffect callback whose disposal releases the shared player, if one exists.
 */
package org.solderel.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private object TreasurePackDisposeEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                player?.release()
                // Clearing the reference makes a repeated dispose skip release.
                player = null
            }
        }
    }
}
