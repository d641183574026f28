package org.solderel.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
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

    fun has(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /** Lets the main looper and the IO work run until the text shows. */
    fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        val end = System.currentTimeMillis() + 10_000
        while (!has(text, substring)) {
            check(System.currentTimeMillis() < end) { "\"$text\" never showed" }
            Thread.sleep(20); ShadowLooper.idleMainLooper(); rule.waitForIdle()
        }
        return rule.onAllNodesWithText(text, substring)[0]
    }

    /** Waits until the text is gone (or never was there). */
    fun waitGone(text: String, substring: Boolean = false) {
        val end = System.currentTimeMillis() + 10_000
        while (has(text, substring)) {
            check(System.currentTimeMillis() < end) { "\"$text\" stayed" }
            Thread.sleep(20); ShadowLooper.idleMainLooper(); rule.waitForIdle()
        }
    }

    fun settle() { repeat(10) { Thread.sleep(20); ShadowLooper.idleMainLooper(); rule.waitForIdle() } }

    fun click(text: String, substring: Boolean = false) { waitFor(text, substring).performClick(); rule.waitForIdle() }

    /** Scrolls the screen's list to the text, then clicks it. */
    fun scrollClick(text: String, substring: Boolean = false) {
        rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring))
        click(text, substring)
    }

    fun type(label: String, value: String) {
        waitFor(label)
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
    }

    fun logIn(email: String, password: String = "secret1") {
        type("E-mail", email); type("Password (6+)", password); click("Log in")
    }

    /** Logs in as the seeded parent and picks a child without a PIN: Home. */
    fun toHome(child: String = "Sara") {
        logIn("parent@example.com"); click(child); waitFor("Salaam, $child", substring = true)
    }
}
