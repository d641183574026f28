/*
 * Starts the app on the login screen at a phone-sized window and checks the expected login texts.
 * After the texts are printed, the decor view is drawn into a bitmap and saved as a PNG under
 * target/screenshots.
 */
package org.solderel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start (README): MainActivity against the stub; prints the texts on screen and writes a screenshot. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test fun startsOnTheLoginScreen() {
        // The version label is the sign the login screen has composed; the expected string must
        // match Api.APP_V.
        waitFor("v1.2.6")
        val texts = shown()
        texts.forEach { println("SCREEN: $it") }
        assertTrue(texts.containsAll(listOf("Solderel", "E-mail", "Password (6+)", "Log in", "New here? Create an account")))
        val root = rule.activity.window.decorView
        // NATIVE graphics mode lets the decor view draw real pixels into this bitmap.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The draw runs on the UI thread, where the view tree lives.
        rule.runOnUiThread { root.draw(Canvas(bmp)) }
        // A relative path, resolved against the directory the tests run in.
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT: ${out.absolutePath}")
    }
}
