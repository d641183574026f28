/*
 * Returns the JSON that Api.ustadHistory fetches for the lesson id, which may be null.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadUstadHistory(lessonId: Long?): JSONObject = Api.ustadHistory(lessonId)
