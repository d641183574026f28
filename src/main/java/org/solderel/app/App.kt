package org.solderel.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** What the treasure, sprint, trophy and talk screens (ExtraScreens.kt) load and save, through the requests that do it. */
object App {
    class Stone(val rating: Int)
    class Item(val word: String, val meaning: String)
    class Progress { val stones = mutableStateMapOf<String, Stone>() }

    /** The stones the child has discovered, by word. */
    val progress = Progress()

    suspend fun loadPacks(): JSONObject = coroutineScope { TreasuresRequest()(this) }
    fun loadPack(slug: String) = treasurePackFetch(slug)
    fun localizedTitle(j: JSONObject) = localized(j, "title")
    fun localizedDesc(j: JSONObject) = localized(j, "desc")
    /** The stone's word, and its meaning in the app's language (the keys en, fa, ps). */
    fun localizedItem(s: JSONObject) = Item(s.optString("word"), s.optString(tr("en", "fa", "ps")))
    fun saveScore(score: Int) = sprintScoreRequest(mutableStateOf(score))
    fun loadTrophies() = Api.call("GET", "/api/trophies")
    suspend fun loadScenes() = loadMuhawaraList()
    suspend fun loadThread(scene: String) = loadMuhawaraThread(mutableStateOf(scene))
    fun sendThread(scene: String, say: String, history: JSONArray) = muhawaraSayRequest(say, mutableStateOf(scene), history)
}

/** Speech: a mapped recording when TtsMaps has one, else the server's voice (TreasurePackSpeakAction). */
object Tts {
    suspend fun speak(text: String, track: Int = 0) = coroutineScope { TreasurePackSpeakAction(text, this, text)() }
    fun stop() { player?.release(); player = null }
}

object Haptic {
    fun tap() {
        (appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
            ?.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

object Achievements {
    /** Shows the newly earned achievements together in one message, on the main thread. */
    fun show(names: List<String>) {
        if (names.isNotEmpty()) Handler(Looper.getMainLooper()).post {
            Toast.makeText(appContext, "🏅 " + names.joinToString(" · "), Toast.LENGTH_LONG).show()
        }
    }
}
