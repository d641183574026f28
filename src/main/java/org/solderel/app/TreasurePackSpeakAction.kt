/*
 * Launches a coroutine that finds an audio URL for ar, or for local when ar is empty, trying
 * TtsMaps first and then Api.speak, both on Dispatchers.IO, and plays the URL it finds.
 */
package org.solderel.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TreasurePackSpeakAction(val ar: String, val scope: CoroutineScope, val local: String) :
    () -> Unit {
    override fun invoke() {
        scope.launch {
            val text = ar.ifEmpty { local }
            val localTts =
                withContext(Dispatchers.IO) { TtsMaps.urlFor("tr", "dari", text) }
            // No mapped URL: ask Api.speak instead, treating any failure as no audio
            val url = localTts ?: withContext(Dispatchers.IO) {
                try {
                    Api.speak(text)
                } catch (e: Exception) {
                    null
                }
            }
            // When both lookups give null, nothing is played.
            url?.let { playUrl(it) }
        }
    }
}
