/*
 * Binds a fixed lesson id so a no-argument click calls onLesson(lid).
 */
package org.solderel.app

private class LessonClick(private val onLesson: (Long) -> Unit, private val lid: Long) : () -> Unit {
    override fun invoke() {
            onLesson(lid)
    }
}
