package org.solderel.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/** Bumped when the language or the font changes; tr reads it, so every text on screen follows. */
internal val langTick = mutableStateOf(0)

/** Larger text, switched by Home's font control. */
internal val largeFont = mutableStateOf(false)

/** For the pieces that need the app outside composition (Haptic, Achievements). */
internal lateinit var appContext: Context

@Composable
fun AppContent() {
    appContext = LocalContext.current.applicationContext
    val density = LocalDensity.current
    MaterialTheme {
        CompositionLocalProvider(LocalDensity provides Density(density.density, if (largeFont.value) 1.25f else 1f)) {
            AppRootContent.invoke()
        }
    }
}

/** Owns the navigation stack (never empty): Picker first when a token is held, else Login; back pops. */
@Composable
fun AppRoot() {
    val stack = remember { mutableStateOf<List<Screen>>(listOf(if (Api.loggedIn()) Screen.Picker else Screen.Login)) }
    val pop = { if (stack.value.size > 1) stack.value = stack.value.dropLast(1) }
    BackHandler(enabled = stack.value.size > 1, onBack = pop)
    AppRootSurface(pop, stack, { s -> stack.value = listOf(s) }, { s -> stack.value = stack.value + s }, langTick)
}
