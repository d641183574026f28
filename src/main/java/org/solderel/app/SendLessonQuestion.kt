package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Send the typed question, clear the entry and reload the feed. On any
 * failure the feed simply isn't replaced.
 */
internal suspend fun sendLessonQuestion(
    id: Long,
    q: String,
    qaInput: MutableState<String>,
    qaList: MutableState<List<JSONObject>>,
    qaBusy: MutableState<Boolean>,
) {
    try {
        withContext(Dispatchers.IO) { askLessonQuestion(id, q) }
        // Cleared only after the question was sent; a failed reload still leaves the entry empty.
        qaInput.value = ""
        val res = withContext(Dispatchers.IO) { reloadLessonQa(id) }
        // A malformed feed keeps the old list, and a missing "qa" key yields an empty list.
        runCatching {
            val a = res.optJSONArray("qa") ?: JSONArray()
            qaList.value = List(a.length()) { a.getJSONObject(it) }
        }
    } catch (e: Exception) {
        // errors are ignored; the busy flag is still cleared
    }
    // Reached after success or any caught failure.
    qaBusy.value = false
}
