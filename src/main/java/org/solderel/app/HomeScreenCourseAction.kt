/*
 * Runs onCourse with the course id read from the JSON object's "id" field.
 */
package org.solderel.app

import org.json.JSONObject

class HomeScreenCourseAction(private val onCourse: (Long) -> Unit, private val c: JSONObject) : () -> Unit {
  override fun invoke() {
    onCourse(c.getLong("id"))
  }
}
