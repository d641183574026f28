/*
 * Adapts a push callback into an id handler that pushes Screen.Course for that id.
 */
package org.solderel.app

class CourseOpener(private val push: (Screen) -> Unit) : (Long) -> Unit {
    override fun invoke(id: Long) = push(Screen.Course(id))
}
