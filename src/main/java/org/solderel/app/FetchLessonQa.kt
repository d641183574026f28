package org.solderel.app

import org.json.JSONObject

/** Loads the lesson's QA feed. */
internal suspend fun fetchLessonQa(id: Long): JSONObject = Api.lessonQa(id)
