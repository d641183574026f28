/*
 * Adapts a push callback into an id handler that pushes Screen.Lesson for that id.
 */
package org.solderel.app

class LessonOpener(private val push: (Screen) -> Unit) : (Long) -> Unit {
    override fun invoke(id: Long) = push(Screen.Lesson(id))
}
