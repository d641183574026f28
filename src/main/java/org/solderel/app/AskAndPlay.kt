/*
 * Sends q to Api.ustadAsk on the IO dispatcher, appends its "answer" to thread as an assistant
 * entry, then attempts speech playback; request failures append the error message instead.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun askAndPlay(lessonId: Long?, q: String, thread: MutableState<List<Pair<String,String>>>, busy: MutableState<Boolean>) {
    try {
        val j = withContext(Dispatchers.IO) { Api.ustadAsk(lessonId, q, 0) }
        val reply = j.optString("answer")
        thread.value = thread.value + ("assistant" to reply)
        try {
            // Speech errors are ignored here, so the text reply stays in the thread.
            val audio = withContext(Dispatchers.IO) { Api.speak(reply) }
            playUrl(audio)
        } catch (_: Exception) {}
    } catch (e: Exception) { thread.value = thread.value + ("assistant" to (e.message ?: "😕")) }
    // Reached after both success and a caught request failure, so busy clears either way.
    busy.value = false
}
