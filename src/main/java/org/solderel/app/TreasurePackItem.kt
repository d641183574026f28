/*
 * Renders one entry of items as a white rounded card in a lazy list. The card has a row with an
 * emoji and a speaker icon, then the Arabic text and the translation picked by Api.lang. Tapping
 * the speaker runs a TreasurePackSpeakAction with the Arabic text, scope and translation.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class TreasurePackItem(private val items: List<JSONObject>, private val scope: CoroutineScope) {
    @Composable
    fun LazyItemScope.Item(i: Int) {
        // Throws if i is outside items.
        val it = items[i]
        // A missing "ar" gives an empty string, which hides the Arabic line.
        val ar = it.optString("ar", "")
        // Translation in the current UI language, English otherwise
        val lb = when (Api.lang) { "fa" -> it.optString("fa"); "ps" -> it.optString("ps"); else -> it.optString("en") }
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp).clip(RoundedCornerShape(16.dp)).background(Color.White).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // Falls back to a sparkle emoji when the item has none.
                Text(it.optString("emoji", "✨"), fontSize = 22.sp)
                Spacer(Modifier.width(10.dp))
                // Each tap builds a fresh action and invokes it at once.
                Text("🔊", modifier = Modifier.clickable { TreasurePackSpeakAction(ar, scope, lb)() }, fontSize = 18.sp)
            }
            if (ar.isNotEmpty()) Text(ar, modifier = Modifier.padding(top = 8.dp), color = navy, fontSize = 18.sp, lineHeight = 34.sp)
            if (lb.isNotEmpty()) Text(lb, modifier = Modifier.padding(top = 6.dp), color = muted, fontSize = 13.sp, lineHeight = 22.sp)
        }
    }
}
