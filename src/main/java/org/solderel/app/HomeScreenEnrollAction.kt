/*
 * Enrolls in the course from the JSON id on the IO dispatcher, then opens that course through
 * onCourse.
 */
package org.solderel.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomeScreenEnrollAction(private val scope: CoroutineScope, private val onCourse: (Long) -> Unit, private val c: JSONObject) : () -> Unit {
  override fun invoke() {
    scope.launch {
      try {
        withContext(Dispatchers.IO) {
          Api.enroll(c.getLong("id"))
        }
        onCourse(c.getLong("id"))
      } catch(e: Exception) {
        onCourse(c.getLong("id"))
      }
    }
  }
}
