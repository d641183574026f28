package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends every answer at once and stores the returned result, or shows the error in err.
 * Each answer is wrapped in its own array; unanswered questions send 0.
 */
internal suspend fun submitQuizAnswers(
    qs: JSONArray,
    answers: MutableState<Map<Int, Int>>,
    id: Long,
    quizResult: MutableState<JSONObject?>,
    err: MutableState<String>,
) {
    try {
        err.value = ""
        val arr = JSONArray()
        // One entry per question index, so the array length always matches qs; e.g. 3 questions
        // with answers {0:2} send [[2],[0],[0]].
        for (i in 0 until qs.length()) arr.put(JSONArray().put(answers.value[i] ?: 0))
        val res = withContext(Dispatchers.IO) { Api.quizSubmit(id, arr) }
        // Only reached when the call succeeds.
        quizResult.value = res
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The previous result stays, and the message shows above the Submit button.
        err.value = e.message ?: "error"
    }
}
