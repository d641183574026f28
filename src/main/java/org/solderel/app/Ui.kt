/*
 * Shared colours, text and JSON helpers, small stateless composables and the one audio player used
 * by the app's screens. Text comes from tr, which picks one of three given strings by Api.lang;
 * localized and localizedTitle use it to choose which JSON key to read, falling back to the plain
 * key. The composables keep no state: callers pass the text, the colours and click lambdas.
 * playUrl and the screens' dispose effects share the module-level player field, so whatever one
 * screen starts another can release.
 */
package org.solderel.app

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONArray
import org.json.JSONObject

// ===== colours =====
val paper = Color(0xFFF7F3EA)
val navy = Color(0xFF1F3A5F)
val gold = Color(0xFFD4A43E)
val goldDeep = Color(0xFF8A6410)
val muted = Color(0xFF5F6B7A)
val tint = Color(0xFFE3F2E8)
val ink = Color(0xFF1B2430)
val Green = Color(0xFF2F7D4F)

/** The text in the app's language (Api.lang: en, fa or ps); reading langTick makes every caller follow a switch. */
fun tr(en: String, fa: String, ps: String): String {
    // The value read here is thrown away; only the read matters, so this line is not dead code and
    // must stay ahead of the when.
    langTick.value
    // Any code other than fa or ps, an unexpected one included, gives English: with Api.lang "de",
    // tr("Hi", "…", "…") returns "Hi".
    return when (Api.lang) { "fa" -> fa; "ps" -> ps; else -> en }
}

/** A field in the app's language: key_fa / key_ps, falling back to key. */
fun localized(j: JSONObject, key: String): String = j.optString(tr(key, key + "_fa", key + "_ps")).ifEmpty { j.optString(key) }

/** The objects of a JSON array; none when it is missing. */
fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else List(length()) { getJSONObject(it) }

/** The localized title of a course, lesson or pack. */
fun localizedTitle(j: JSONObject): String = localized(j, "title")

@Composable
fun TopBar(title: String, onBack: () -> Unit) {
    // The back arrow is a TextButton; the title follows it in the same row.
    Row(Modifier.fillMaxWidth().background(navy).padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text("←", color = Color.White, fontSize = 20.sp) }
        // One line with an ellipsis, so a long localized title never makes the bar taller.
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
fun TileCard(title: String, desc: String, badge: String, gradient: List<Int>, onClick: () -> Unit) {
    // Modifier order matters: the first padding is a margin outside the rounded clip, and clip
    // comes before background and clickable so that the gradient and the click ripple both stay
    // inside the corners. The last padding is the inner spacing around the texts.
    Column(
        Modifier.padding(6.dp).clip(RoundedCornerShape(18.dp))
            .background(Brush.linearGradient(gradient.map { Color(it) })).clickable(onClick = onClick).padding(16.dp)
    ) {
        Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 2)
        Text(desc, color = Color.White, fontSize = 12.sp, maxLines = 3, modifier = Modifier.padding(top = 4.dp))
        // A 99 dp corner radius on a short label rounds it into a pill; the padding after
        // background sets the white space around the badge text.
        Text(badge, color = navy, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 8.dp).clip(RoundedCornerShape(99.dp)).background(Color.White).padding(horizontal = 8.dp, vertical = 2.dp))
    }
}

/** A spinner while loading; after a failure the error and a "Try again" button that runs onRetry. */
@Composable
fun LoadState(err: String, onRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // An empty err is the only sign of "still loading"; any non-empty message switches to the
        // error text and retry button.
        if (err.isEmpty()) CircularProgressIndicator(color = gold)
        else {
            Text(err, color = muted, textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            // buttonColors(gold, navy) sets the container colour first and the content colour
            // second.
            Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(gold, navy)) {
                with(TryAgainLabel) { invoke() }
            }
        }
    }
}

@Composable
fun ActionChip(emoji: String, label: String, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier is applied first, so a width or weight it passes sits outside the clip
    // and the clickable area.
    Row(
        modifier.clip(RoundedCornerShape(16.dp)).background(Color.White).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 20.sp)
        Spacer(Modifier.width(8.dp))
        Text(label, color = navy, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

@Composable
fun Stat(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(value, color = navy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = muted, fontSize = 11.sp)
    }
}

/** The one shared player; the screens' dispose effects release it. */
var player: MediaPlayer? = null

/** Plays the audio at url on the shared player, dropping whatever it played before. */
fun playUrl(url: String) {
    // Releasing first stops and frees the previous sound, so two clips never play over each other.
    player?.release()
    // Clearing the field before building the new player means that if the constructor or
    // setDataSource throws, player is null and does not point at the released one.
    player = null
    player = MediaPlayer().apply {
        setDataSource(url)
        // Playback starts only in the prepared callback, so a non-null player does not yet mean
        // any sound is playing.
        setOnPreparedListener { it.start() }
        // The asynchronous prepare keeps the main thread free while the URL is fetched.
        prepareAsync()
    }
}
