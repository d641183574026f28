/*
 * Returns a suspend block that posts say on the IO dispatcher, appends the reply as an assistant
 * turn, then tries to play it as audio.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun muhawaraSend(
    say: String,
    scene: MutableState<String>,
    thread: MutableState<List<Pair<String, String>>>,
    busy: MutableState<Boolean>,
) = suspend send@{
    val reply: String
    try {
        val r = withContext(Dispatchers.IO) { muhawaraSayRequest(say, scene) }
        reply = r.optString("reply")
        thread.value = thread.value + ("assistant" to reply)
    } catch (e: Exception) {
        thread.value = thread.value + ("assistant" to (e.message ?: "😕"))
        busy.value = false
        return@send
    }
    try {
        val path = withContext(Dispatchers.IO) { Api.speak(reply) }
        playUrl(path)
    } catch (e: Exception) {
        // audio is best-effort
    }
    // Runs whether or not the audio step worked, so busy is cleared once the reply is shown.
    busy.value = false
}
