package org.solderel.app

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

// Releases the shared media player when the screen leaves composition.
fun disposeMuhawaraPlayer(scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        // A local copy is needed because a mutable top-level var cannot be smart-cast after the
        // null check.
        val current = player
        if (current != null) {
            current.release()
        }
        player = null
    }
}
