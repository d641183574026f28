/*
 * Lists navigation destinations as one sealed Screen hierarchy, so a when expression over Screen
 * must cover each case; objects carry no data, classes carry their id or slug.
 */
package org.solderel.app

// ===== navigation =====
sealed class Screen {
    data object Picker : Screen()
    data object Login : Screen()
    data object Signup : Screen()
    data object Mfa : Screen()
    data object Home : Screen()
    data class Course(val id: Long) : Screen()
    data class Lesson(val id: Long) : Screen()
    /**
     * Unlike Course and Lesson, the id here is nullable, so Ustad can be built with no lesson.
     */
    data class Ustad(val lessonId: Long?) : Screen()
    data object Parent : Screen()
    data object Treasures : Screen()
    data object Trophies : Screen()
    data object Sprint : Screen()
    data object Muhawara : Screen()
    data class TreasurePack(val slug: String) : Screen()
}
