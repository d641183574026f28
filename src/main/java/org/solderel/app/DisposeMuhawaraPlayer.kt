package org.solderel.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

// Releases the shared media player when the screen leaves composition.
fun disposeMuhawaraPlayer(scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        player?.release()
        player = null
    }
}
