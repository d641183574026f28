/*
 * Sends a new child's trimmed name and its birth year (current year minus age) to Api.addStudent.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import java.util.Calendar
import org.json.JSONObject

/**
 * A blank or non-numeric age counts as 8.
 */
suspend fun addChild(childName: MutableState<String>, childAge: MutableState<String>): JSONObject =
        Api.addStudent(childName.value.trim(), Calendar.getInstance().get(Calendar.YEAR) - (childAge.value.toIntOrNull() ?: 8))
