/*
 * Swaps the top screen for Screen.Lesson(id): [Home, Course(3)] with 7 becomes [Home, Lesson(7)].
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

class LessonReplaceTop(private val stack: MutableState<List<Screen>>) : (Long) -> Unit {
    /**
     * dropLast on an empty stack yields an empty list, so the result is just [Lesson(id)].
     */
    override fun invoke(id: Long) { stack.value = stack.value.dropLast(1) + Screen.Lesson(id) }
}
