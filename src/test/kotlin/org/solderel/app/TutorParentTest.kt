/*
 * UI tests of the tutor and the parent area: the answer to a question is spoken and stops when the
 * screen closes, a lesson's tutor keeps its history and replays an answer on tap, and the parent
 * area asks for its PIN before showing each child's week.
 */
package org.solderel.app

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class TutorParentTest : AppTest() {
    @Test fun ustadAnswersAndTheAnswerIsSpoken() {
        toHome(); click("Ask Ustad")
        type("Type your question…", "What do we learn?"); click("➤")
        waitFor("What do we learn?")
        waitFor("The lessons cover: First Letters", substring = true)
        waitForPlayer()
        // Leaving the screen releases the shared player and clears the field.
        click("←"); assertNull(player)
    }

    @Test fun aLessonsTutorKeepsItsHistoryAndReplaysAnAnswer() {
        toHome(); scrollClick("First Letters"); click("Alif, Ba, Ta"); click("🧑‍🏫 Ask Ustad")
        type("Type your question…", "How many dots does Ta have?"); click("➤")
        waitFor("From \"Alif, Ba, Ta\": Ta has the same shape", substring = true)
        waitForPlayer()
        click("←"); click("🧑‍🏫 Ask Ustad")
        waitFor("How many dots does Ta have?")
        // Reopening shows the saved history without playing anything until an answer is tapped.
        assertNull(player)
        click("From \"Alif, Ba, Ta\": Ta has the same shape", substring = true)
        waitForPlayer()
    }

    @Test fun theParentAreaWantsThePinThenShowsEachChildsWeek() {
        toHome()
        Api.progress(1, 20, 140)
        click("Parents")
        // "0000" is wrong; 4321 is the seeded parent PIN.
        type("Parent PIN", "0000"); click("Open"); waitFor("Wrong PIN")
        type("Parent PIN", "4321"); click("Open")
        waitFor("Omid"); waitFor("🔥1")
        // Sara: one lesson, two minutes watched, no quiz yet
        waitFor("lessons"); waitFor("2"); assertFalse(has("quiz avg"))
    }
}
