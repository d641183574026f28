/*
 * Returns a handler, and each call launches a coroutine that fetches a speech URL for the text and
 * plays it.
 */
package org.solderel.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ustadSpeak(scope: CoroutineScope, text: String): () -> Unit {
    return {
        scope.launch {
            // Fetch or playback failures are silently ignored.
            try {
                val url = withContext(Dispatchers.IO) { Api.speak(text) }
                playUrl(url)
            } catch (_: Exception) {}
        }
    }
}
