/*
 * Click handler that launches a coroutine to fetch speech for its fixed text on the IO dispatcher,
 * then plays the returned URL.
 */
package org.solderel.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeakClick(private val scope: CoroutineScope,
                 private val text: String) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Speech and playback failures are silently ignored.
            try {
                // Only the network call moves to IO, while playUrl runs on the scope's own
                // dispatcher.
                val url = withContext(Dispatchers.IO) { Api.speak(text) }
                try {
                    playUrl(url)
                } catch (_: Exception) {
                }
            } catch (_: Exception) {
            }
        }
    }
}
