/*
 * UI tests of the extra screens: treasure packs with hidden stones and their spoken words, the
 * timed math round, trophies, retrying a failed load, and talk practice with achievements and
 * vibration. Audio is checked through the shared player field: a test clears it, acts, waits for
 * it to be set again and reads the Robolectric shadow's data source.
 */
package org.solderel.app

import android.content.Context
import android.os.Vibrator
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.solderel.stub.StubServer

class ExtrasTest : AppTest() {
    @Test fun aDiscoveredStoneShowsItsWordAndSpeaksIt() {
        toHome(); click("Treasures")
        waitFor("2×"); click("🐪 Animal Words")
        waitFor("Hidden stone"); waitFor("Discover it by answering all its puzzles!")
        // The first "Tap to discover!" is the pack's hidden stone.
        rule.onAllNodesWithText("Tap to discover!")[0].performClick(); pump()
        waitFor("جَمَل"); waitFor("camel")
        // Clearing player first makes waitForPlayer wait for the player this tap creates, not an
        // earlier one.
        fun listen(): DataSource {
            player = null
            rule.onNodeWithContentDescription("listen").performClick(); waitForPlayer()
            return shadowOf(player).dataSource
        }
        // a word that the tts map names plays its recording; a word of the other pack, the server's voice
        val recording = Api.call("GET", "/api/tts/map?ns=tr").getJSONObject("map").getString("dari|جَمَل")
        assertEquals(DataSource.toDataSource(Api.BASE + recording), listen())
        click("←"); click("🐪 Animal Words"); waitFor("جَمَل")
        click("←"); click("🍎 Fruit Words"); waitFor("Tap to discover!").performClick(); pump()
        waitFor("تُفّاحة")
        assertEquals(DataSource.toDataSource(Api.BASE + "/audio/1.wav"), listen()) // the stub's first spoken audio
    }

    @Test fun aSprintRoundIsScoredAndSavedWithTheBest() {
        toHome(); click("Math game"); waitFor("⏱ 60")
        fun options() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.toIntOrNull() }
        // Reads the question "a op b = ?" and computes its answer: "−" is the minus sign, not a
        // hyphen, and any operator other than "+" or "−" counts as multiplication, so "3 × 4 = ?"
        // gives 12.
        fun answer(): Int {
            val q = rule.onNode(hasText(" = ?", substring = true)).fetchSemanticsNode().config[SemanticsProperties.Text][0].text
            val (a, op, b) = q.removeSuffix(" = ?").split(" ").let { Triple(it[0].toInt(), it[1], it[2].toInt()) }
            return when (op) { "+" -> a + b; "−" -> a - b; else -> a * b }
        }
        click("${answer()}"); waitFor("⭐ 1")
        click("${answer()}"); waitFor("⭐ 2")
        // The test clock is manual: 59 seconds off the 60-second timer leave "⏱ 1".
        rule.mainClock.advanceTimeBy(59_000); waitFor("⏱ 1")
        // A wrong answer takes a point away, so the score falls from 2 to 1.
        click("${options().first { it != answer() }}"); waitFor("⭐ 1")
        // Two more seconds run the timer out, and the round's score of 1 is shown as the best.
        rule.mainClock.advanceTimeBy(2_000)
        waitFor("Best: 1"); waitFor("👏")
    }

    @Test fun trophiesShowTheSavedBest() {
        toHome()
        // The score is saved directly, before the Trophies screen loads it.
        App.saveScore(7)
        click("Trophies"); waitFor("math sprint"); waitFor("7")
    }

    @Test fun aFailedLoadIsTriedAgain() {
        toHome()
        // With the stub stopped, the Trophies load fails and the retry button appears.
        stub.stop()
        click("Trophies"); waitFor("Try again")
        // A new stub on the same port starts from the seed data and does not know the old session,
        // so the test logs in and selects a profile again before retrying.
        stub = StubServer(stub.port).start()
        Api.login("parent@example.com", "secret1"); Api.selectProfile(1)
        click("Try again"); waitFor("math sprint")
    }

    @Test fun aTalkMessageIsAnsweredWithItsAchievements() {
        toHome(); click("Talk"); click("🏪 Bazaar")
        settle() // the scene's (empty) thread loads first; a message sent before that is replaced by it
        type("Your turn…", "I want apples"); click("➤")
        waitFor("I want apples"); waitFor("You said \"apples\".", substring = true)
        pump()
        val toast = ShadowToast.getTextOfLatestToast()
        // One reply earns both achievements, and both names appear in one toast.
        assertTrue(toast, toast.contains("First words") && toast.contains("Bazaar visitor"))
        player = null
        click("You said \"apples\".", substring = true); waitForPlayer()
        val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Tapping the reply plays it and vibrates for 30 ms.
        assertEquals(30L, shadowOf(vibrator).milliseconds)
    }
}
