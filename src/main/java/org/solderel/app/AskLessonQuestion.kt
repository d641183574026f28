package org.solderel.app

import org.json.JSONObject

/** Sends a question about the lesson. */
internal suspend fun askLessonQuestion(id: Long, q: String): JSONObject =
    Api.askLessonQa(id, q)
