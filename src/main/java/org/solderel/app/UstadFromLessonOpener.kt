/*
 * Pushes Screen.Ustad with the lesson id of s; s must be a Screen.Lesson, or the cast throws
 * ClassCastException.
 */
package org.solderel.app

class UstadFromLessonOpener(private val push: (Screen) -> Unit, private val s: Screen) : () -> Unit {
    override fun invoke() = push(Screen.Ustad((s as Screen.Lesson).id))
}
