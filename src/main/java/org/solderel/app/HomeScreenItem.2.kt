package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import org.json.JSONObject

/**
 * One course card per list index; tapping anywhere on the card passes that card's JSON object to
 * onCourse.
 */
class HomeScreenItem(private val items: List<JSONObject>, private val onCourse: (JSONObject) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        // i must be a valid index into items, or this throws.
        val c = items[i]
        Row(Modifier.fillMaxWidth().padding(vertical=6.dp).clip(RoundedCornerShape(16.dp)).background(Color.White).clickable { onCourse(c) }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The cover field is a path appended to the fixed host.
            AsyncImage(model = "https://courses.example" + c.optString("cover"), contentDescription = null, modifier = Modifier.width(120.dp).height(68.dp))
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(xT(c), color = navy, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                // Cards without a progress object show no bar and no counts.
                c.optJSONObject("progress")?.let { pr ->
                    LinearProgressIndicator(progress = pr.optInt("pct")/100f, modifier = Modifier.fillMaxWidth().padding(top=6.dp).height(5.dp).clip(RoundedCornerShape(99.dp)), color = gold, trackColor = tint)
                    // For example, pct 45, done 9 and total 20 show "45% · 9/20".
                    Text("${pr.optInt("pct")}% · ${pr.optInt("done")}/${pr.optInt("total")}", color = muted, fontSize = 11.sp, modifier = Modifier.padding(top=3.dp))
                }
            }
        }
    }
}
