/*
 * Pushes Screen.Ustad with a null id, unlike UstadFromLessonOpener, which passes a lesson id.
 */
package org.solderel.app

class UstadOpener(private val push: (Screen) -> Unit) : () -> Unit {
    override fun invoke() = push(Screen.Ustad(null))
}
