/*
 * Draws whichever Screen sits on top of the navigation stack inside a full-size Surface colored
 * paper, and hands each screen callbacks that change that stack. Navigation goes through the
 * caller-supplied push, pop and reset lambdas, except a lesson swap, which writes stack.value
 * directly. Login and Home both increment langTick through their toggle callbacks.
 */
package org.solderel.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun AppRootSurface(
    pop: () -> Unit,
    stack: MutableState<List<Screen>>,
    reset: (Screen) -> Unit,
    push: (Screen) -> Unit,
    langTick: MutableState<Int>,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = paper) {
        // The stack must be non-empty, since last() throws on an empty list. Replacing a lesson
        // drops only the top entry, so [Home, Course(3), Lesson(7)] becomes [Home, Course(3),
        // Lesson(8)], and pop still returns to the course.
        when (val current = stack.value.last()) {
            is Screen.Login -> LoginScreen({ next: Screen -> reset(next) }, { push(Screen.Signup) }, { langTick.value++ })
            is Screen.Signup -> SignupScreen({ reset(Screen.Login) }, pop)
            is Screen.Mfa -> MfaScreen({ reset(Screen.Login) }, { reset(Screen.Picker) })
            is Screen.Picker -> PickerScreen({ reset(Screen.Login) }, { reset(Screen.Login) }, { reset(Screen.Home) })
            is Screen.Home -> HomeScreen(
                onOpenCourse = { id -> push(Screen.Course(id)) },
                onOpenTreasures = { push(Screen.Treasures) },
                onOpenSprint = { push(Screen.Sprint) },
                onSwitchRole = { reset(Screen.Picker) },
                onLogout = { reset(Screen.Login) },
                onToggleFont = { langTick.value++ },
                onOpen = { target: Screen -> push(target) },
            )
            is Screen.Course -> CourseScreen(current.id, onLesson = { lid -> push(Screen.Lesson(lid)) }, pop)
            is Screen.Lesson -> LessonScreen(
                lessonId = current.id,
                pop = pop,
                onOpenUstad = { push(Screen.Ustad(current.id)) },
                onReplaceLesson = { id: Long ->
                    stack.value = stack.value.dropLast(1) + Screen.Lesson(id)
                },
            )
            is Screen.Ustad -> UstadScreen(current.lessonId, pop)
            is Screen.Parent -> ParentScreen(pop)
            is Screen.Treasures -> TreasuresScreen(onPack = { slug -> push(Screen.TreasurePack(slug)) }, pop)
            is Screen.TreasurePack -> TreasurePackScreen(current.slug, pop)
            is Screen.Sprint -> SprintScreen(pop)
            is Screen.Trophies -> TrophiesScreen(pop)
            is Screen.Muhawara -> MuhawaraScreen(pop)
        }
    }
}
