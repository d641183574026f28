/*
 * DisposableEffect body whose disposal releases the shared player, then clears it so no released
 * player remains.
 */
package org.solderel.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

val UstadDisposeEffect: DisposableEffectScope.() -> DisposableEffectResult = {
    object : DisposableEffectResult {
        override fun dispose() {
            player?.release()
            player = null
        }
    }
}
