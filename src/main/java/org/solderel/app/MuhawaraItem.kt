/*
 * Draws one tappable grid card for a scene object taken from items by index. Tapping writes the
 * scene's slug into the shared scene state and empties the thread state, so whatever observes
 * those states sees the new selection.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun LazyGridItemScope.MuhawaraItem(
    index: Int,
    items: List<Any?>,
    emo: Map<String, String>,
    scene: MutableState<String>,
    thread: MutableState<List<Pair<String, String>>>
) {
    // The cast throws ClassCastException when the entry at index is not a JSONObject.
    val s = items[index] as JSONObject
    // Padding is applied both before and after clickable, so the outer 6dp margin is not tappable
    // while the inner 20dp is.
    Column(
        Modifier.padding(6.dp).clip(RoundedCornerShape(18.dp)).background(Color.White).clickable {
            // Selecting a scene clears the previously loaded thread.
            scene.value = s.optString("slug")
            thread.value = emptyList()
        }.padding(20.dp),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        // Slugs without an entry in emo fall back to a speech-bubble emoji.
        Text(emo[s.optString("slug")] ?: "💬", fontSize = 40.sp)
        Text(
            s.optString("name"),
            Modifier.padding(top = 8.dp),
            navy,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
