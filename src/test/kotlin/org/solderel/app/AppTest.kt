package org.solderel.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.solderel.stub.StubServer

/** MainActivity under Robolectric against a fresh stub server for each test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
abstract class AppTest {
    lateinit var stub: StubServer

    @get:Rule(order = 0) val stubRule = object : ExternalResource() {
        override fun before() {
            stub = StubServer().start()
            System.setProperty("solderel.api", "http://127.0.0.1:${stub.port}")
            // any audio the stub serves counts as playable media for the shadow player
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        }
        override fun after() = stub.stop()
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** The clock moves only when a test says so: spinners and blinking cursors never let Compose idle on its own. */
    @Before fun manualClock() { rule.mainClock.autoAdvance = false }

    /** The texts on screen, top to bottom. */
    fun shown(n: SemanticsNode = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { shown(it) }

    fun has(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /** One frame, then what the main looper holds (the results of IO work among it). */
    fun pump() { rule.mainClock.advanceTimeByFrame(); ShadowLooper.idleMainLooper(); rule.waitForIdle() }

    /** Pumps frames until the text shows (or, with gone, until it is gone). */
    fun waitFor(text: String, substring: Boolean = false, gone: Boolean = false): SemanticsNodeInteraction {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            pump()
            if (has(text, substring) != gone) break
            check(System.currentTimeMillis() < end) { "\"$text\" " + (if (gone) "stayed" else "never showed") + " in " + shown() }
            Thread.sleep(10)
        }
        return rule.onAllNodesWithText(text, substring)[0]
    }

    /** Pumps frames until the shared player was given something to play. */
    fun waitForPlayer() {
        val end = System.currentTimeMillis() + 10_000
        while (player == null) { check(System.currentTimeMillis() < end) { "nothing played" }; Thread.sleep(10); pump() }
    }

    fun settle() { repeat(20) { Thread.sleep(10); pump() } }

    fun click(text: String, substring: Boolean = false) { waitFor(text, substring).performClick(); pump() }

    /** Scrolls the screen's list to the text, then clicks it. */
    fun scrollClick(text: String, substring: Boolean = false) {
        rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring)); pump()
        click(text, substring)
    }

    fun type(label: String, value: String) {
        waitFor(label)
        rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    fun logIn(email: String, password: String = "secret1") {
        type("E-mail", email); type("Password (6+)", password); click("Log in")
    }

    /** Logs in as the seeded parent and picks a child without a PIN: Home. */
    fun toHome(child: String = "Sara") {
        logIn("parent@example.com"); click(child); waitFor("Salaam, $child", substring = true)
    }
}
