/*
 * Suspends while fetching one course by id as a JSONObject from Api.course.
 */
package org.solderel.app

import org.json.JSONObject

internal suspend fun loadCourse(id: Long): JSONObject = Api.course(id)
