/*
 * Holds an id and a JSON array, and sends both through Api.quizSubmit.
 */
package org.solderel.app

import org.json.JSONArray

class QuizSubmitter(private val id: Long, private val arr: JSONArray) {
    suspend fun submit() = Api.quizSubmit(id, arr)
}
