/*
 * UI tests of the learning flow: enrolling in a course, locked lessons, lesson progress reported
 * by the web player, quiz grading, moving between lessons, the tutor feed, the menu and the home
 * chips. Progress is sometimes set through Api directly, and the test then goes back and reopens
 * the course so the screen reloads it.
 */
package org.solderel.app

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LearningTest : AppTest() {
    private fun openFirstLetters() { toHome(); scrollClick("First Letters"); waitFor("Alif, Ba, Ta") }

    /**
     * Depth-first search of the view tree for the first WebView, the one hosting the lesson
     * player.
     */
    private fun findWebView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    @Test fun homeShowsTheGoalAndEnrolsAFirstCourse() {
        toHome()
        waitFor("0/2 lessons today · 🔥 0"); waitFor("Choose the first course 👇")
        scrollClick("Numbers and Counting")
        waitFor("Counting to Ten"); waitFor("Numbers Quiz")
        click("←")
        // The numbers course has three lessons in the seed data, so it starts at "0/3".
        waitFor("Continue learning"); waitFor("0% · 0/3")
    }

    @Test fun aLockedLessonStaysShut() {
        openFirstLetters()
        // Clicking a locked lesson opens nothing; settle gives it time to react before the test
        // checks that the lesson screen never appeared.
        click("Joining Letters"); settle()
        assertFalse(has("🧑‍🏫 Ask Ustad"))
        click("Alif, Ba, Ta")
        waitFor("🧑‍🏫 Ask Ustad")
    }

    @Test fun reportedPlaybackMarksTheLessonDone() {
        openFirstLetters()
        click("Alif, Ba, Ta"); waitFor("⏱ 0:00")
        // The lesson WebView exposes a LessonProgressBridge to the page under the name "Android";
        // the test calls it as the page would.
        val bridge = shadowOf(findWebView(rule.activity.window.decorView)!!).getJavascriptInterface("Android") as LessonProgressBridge
        // The bridge reports 120 seconds of playback; sendApplyNotifications makes the state
        // change reach Compose before the next frame.
        rule.runOnUiThread { bridge.progress(120); Snapshot.sendApplyNotifications() }
        // 120 seconds show as 2:00.
        waitFor("⏱ 2:00")
        val end = System.currentTimeMillis() + 5000
        // Polls the server for up to five seconds until lesson 1 appears in the course progress.
        while (!Api.course(1).getJSONObject("progress").has("1")) { check(System.currentTimeMillis() < end); Thread.sleep(20) }
        click("←"); waitFor("✓")
        // One of the first course's four lessons done gives 25%.
        click("←"); waitFor("1/2 lessons today · 🔥 1"); waitFor("25% · 1/4")
    }

    @Test fun aQuizIsGradedFromTheChosenAnswers() {
        openFirstLetters()
        // Records progress on the first lesson through the API, which unlocks the quiz after it.
        Api.progress(1, 20, 140)
        click("←"); waitFor("Continue learning"); scrollClick("First Letters"); click("Letters Quiz")
        // The first question's right choice is "ا", so "ب" is wrong; the third question gets
        // choice 0, which is also wrong, leaving 1 of 3.
        click("○ ب"); click("Submit")
        // unanswered questions send choice 0, which is right for the second one
        waitFor("1/3 · 33%"); click("Try again")
        // Right answers: "ا" for the first question, the first "○ 1" (choice 0 of the second
        // question) and the second "○ 2", which belongs to the third question, whose right choice
        // is index 2.
        click("○ ا"); rule.onAllNodesWithText("○ 1")[0].performClick(); rule.onAllNodesWithText("○ 2")[1].performClick()
        click("Submit")
        waitFor("3/3 · 100%"); waitFor("Retake")
    }

    @Test fun aQuestionJoinsTheLessonsFeed() {
        openFirstLetters()
        click("Alif, Ba, Ta")
        type("Type your question…", "How many dots does Ba have?"); click("➤")
        waitFor("How many dots does Ba have?")
        waitFor("Ba has one dot below its boat shape", substring = true)
    }

    @Test fun previousSwapsTheLessonInPlace() {
        openFirstLetters()
        Api.progress(1, 20, 140)
        click("←"); waitFor("Continue learning"); scrollClick("First Letters"); click("Letters Quiz")
        // From the quiz, Previous shows the first lesson on the same screen, with its timer and a
        // Next button.
        click("◀ Previous"); waitFor("⏱ 0:00"); waitFor("Next ▶")
        click("←"); waitFor("Joining Letters")
    }

    @Test fun nextToALockedLessonSaysWhy() {
        openFirstLetters()
        click("Alif, Ba, Ta"); click("Next ▶")
        // Next from the first lesson leads to the quiz, which is still locked because no progress
        // was recorded.
        waitFor("This lesson is locked"); waitFor("Try again")
    }

    @Test fun theMenuAndTheFontControl() {
        toHome()
        // Each tap of "Aa" flips largeFont.
        click("Aa"); assertTrue(largeFont.value); click("Aa"); assertFalse(largeFont.value)
        click("☰"); click("⚖ Parent view"); waitFor("👨‍👩‍👧 Parent area")
        click("←"); click("☰"); click("⚖ Switch account"); waitFor("Who is learning?")
        // This menu item logs out and returns to the login screen.
        click("Sara"); click("☰"); click("↕ صبيرة"); waitFor("New here? Create an account")
        assertFalse(Api.loggedIn())
    }

    @Test fun eachChipOpensItsScreen() {
        toHome()
        // Each home chip paired with the title of the screen it opens; the loop goes back to Home
        // after each one.
        for ((chip, title) in listOf("Treasures" to "💎 Treasures", "Talk" to "🗣️ Talk practice", "Trophies" to "🏆 My Trophies",
                "Ask Ustad" to "🧑‍🏫 Ask Ustad", "Parents" to "👨‍👩‍👧 Parent area", "Math game" to "🧮 Math Sprint")) {
            click(chip); waitFor(title); click("←"); waitFor("Salaam, Sara 👋")
        }
    }
}
