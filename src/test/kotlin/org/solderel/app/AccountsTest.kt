/*
 * UI tests of the account flows: logging in, logging in with a mailed code, signing up, the
 * language switch, PIN-locked children, adding a child and logging out. Each test drives
 * MainActivity through AppTest's helpers against the seeded stub, so the expected names, passwords
 * and PINs come from the seed accounts.
 */
package org.solderel.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AccountsTest : AppTest() {
    /**
     * Finds the first six-digit run in the last mail the stub recorded; the !! fails the test if
     * no such mail was sent.
     */
    private fun code() = Regex("\\d{6}").find(stub.mail.last())!!.value

    @Test fun logInShowsTheChildren() {
        logIn("parent@example.com")
        waitFor("Who is learning?"); waitFor("Sara"); waitFor("Omid")
    }

    @Test fun wrongPasswordShowsTheServersMessage() {
        logIn("parent@example.com", "secret2")
        waitFor("Wrong e-mail or password")
    }

    @Test fun languageSwitchChangesEveryText() {
        click("پښتو")
        waitFor("ننوتل"); waitFor("پټ نوم (۶+)")
        assertEquals("ps", Api.lang)
    }

    @Test fun logInWithTheMailedCode() {
        logIn("mfa@example.com")
        waitFor("Enter the code we sent you.")
        // A wrong code that cannot equal the real one: "000000", or "111111" if the mailed code
        // happens to be "000000".
        type("Code", "000000".takeIf { it != code() } ?: "111111"); click("Confirm")
        waitFor("Wrong code")
        type("Code", code()); click("Confirm")
        waitFor("Lina")
    }

    @Test fun anExpiredCodeLeadsBackToLogIn() {
        logIn("mfa@example.com")
        waitFor("Enter the code we sent you.")
        // Moving the stub's clock six minutes ahead makes it refuse the mailed code as expired,
        // which sends the app back to the login screen.
        stub.clock = { System.currentTimeMillis() + 6 * 60_000 }
        type("Code", code()); click("Confirm")
        waitFor("New here? Create an account")
    }

    @Test fun signUpThenLogInToTheNewChild() {
        click("New here? Create an account")
        type("Your name", "Huma"); type("E-mail", "huma@example.com"); type("Password (6+)", "secret9")
        type("Child's name", "Zahra"); type("Child's age", "7"); click("Sign up")
        // A successful sign-up leads back to the login screen rather than logging in.
        waitFor("New here? Create an account")
        logIn("huma@example.com", "secret9")
        waitFor("Zahra")
    }

    @Test fun aTakenEmailIsRefused() {
        click("New here? Create an account")
        type("Your name", "Maryam"); type("E-mail", "parent@example.com"); type("Password (6+)", "secret9")
        type("Child's name", "Sara"); click("Sign up")
        waitFor("This email already has an account — go back and log in.")
    }

    @Test fun aPinChildAsksForItsPin() {
        logIn("parent@example.com")
        click("Omid"); type("PIN", "0000"); click("Open")
        waitFor("Wrong PIN — try again"); waitFor("🔒 Omid")
        type("PIN", "1234"); click("Open")
        // The PIN child's seeded language is ps, so opening it also switches Api.lang.
        waitFor("سلام, Omid", substring = true)
        assertEquals("ps", Api.lang)
    }

    @Test fun addAChild() {
        logIn("parent@example.com")
        click("＋ Add a child"); type("Child's name", "Zara"); type("Child's age", "6"); click("Add")
        waitFor("Zara"); waitFor("Sara")
    }

    @Test fun logOut() {
        logIn("parent@example.com")
        click("🚪 Log out")
        waitFor("New here? Create an account")
        assertFalse(Api.loggedIn())
    }

    @Test fun aTokenTheServerDroppedLeadsToLogIn() {
        logIn("parent@example.com")
        waitFor("Sara")
        // Logging out through the API ends the session on the server while the app still holds the
        // token; recreating the activity makes it find that token refused.
        Api.call("POST", "/api/logout")
        rule.activityRule.scenario.recreate()
        waitFor("New here? Create an account")
        assertFalse(Api.loggedIn())
    }
}
