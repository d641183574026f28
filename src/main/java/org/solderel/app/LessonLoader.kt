/*
 * Holds an id and fetches that lesson by suspending on Api.lesson.
 */
package org.solderel.app

class LessonLoader(private val id: Long) {
    suspend fun load() = Api.lesson(id)
}
