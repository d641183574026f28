/*
 * Draws the home screen as lazy-list content from JSON. The extension composable renders the
 * header block: a greeting from name.value, today's count against the daily goal with the streak,
 * a capped progress bar, three rows of paired action chips, and a heading that depends on whether
 * the courses array is empty. The class of the same name holds course objects and a click
 * callback, and its invoke operator draws one course row per index. Navigation leaves only through
 * the passed callbacks.
 */
package org.solderel.app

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

/** --- Home screen as one LazyColumn item --- */
@Composable fun LazyItemScope.HomeScreenItem(
    h: JSONObject, name: MutableState<String>,
    onUstad: () -> Unit, onParent: () -> Unit, onGo: (Screen) -> Unit
) {
    // Greeting card
    Column(Modifier.fillMaxWidth().padding(top = 16.dp)
                   .clip(RoundedCornerShape(20.dp))
                   .background(navy).padding(18.dp)) {
        // name.value is read during composition, so changing the state redraws the greeting.
        Text("${tr("Salaam", "سلام", "سلام")}, ${name.value} 👋",
             color = Color.White, fontSize = 21.sp, fontWeight = FontWeight.Bold)
        // A missing streak object falls back to 0 through the elvis operator.
        val s = h.optJSONObject("streak")
        // optInt yields 0 for missing keys, so an absent count or goal shows as 0.
        Text("${h.optInt("today_done")}/${h.optInt("daily_goal")} " +
             "${tr("lessons today", "درس امروز", "نن درسونه")} · 🔥 ${s?.optInt("current") ?: 0}",
             color = Color(0xFFC3D2E6), fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
        // Integer percent, capped, then scaled to 0..1: done 3 of goal 5 gives 300/5 = 60, so 0.6;
        // goal 0 becomes divisor 1, so done 3 gives 300, capped to 100, so 1.0.
        val p = (h.optInt("today_done") * 100 / max(1, h.optInt("daily_goal"))).coerceAtMost(100) / 100f
        LinearProgressIndicator(progress = p,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp).height(8.dp).clip(RoundedCornerShape(99.dp)),
            color = gold, trackColor = Color.White.copy(alpha = 0.2f))
    }
    Spacer(Modifier.height(14.dp))
    // Each chip has weight 1f, so the two chips split the row width equally.
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
        ActionChip("🧑‍🏫", tr("Ask Ustad", "از استاد بپرس", "له استاده وپوښته"), Modifier.weight(1f)) { onUstad() }
        ActionChip("👨‍👩‍👧", tr("Parents", "والدین", "مور و پلار"), Modifier.weight(1f)) { onParent() }
    }
    Spacer(Modifier.height(10.dp))
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
        ActionChip("💎", tr("Treasures", "گنجینه", "خزانه"), Modifier.weight(1f)) { onGo(Screen.Treasures) }
        ActionChip("🗣️", tr("Talk", "گفتگو", "خبرې"), Modifier.weight(1f)) { onGo(Screen.Muhawara) }
    }
    Spacer(Modifier.height(10.dp))
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp)) {
        ActionChip("🧮", tr("Math game", "بازی ریاضی", "د ریاضي لوبه"), Modifier.weight(1f)) { onGo(Screen.Sprint) }
        ActionChip("🏆", tr("Trophies", "افتخارات", "ویاړونه"), Modifier.weight(1f)) { onGo(Screen.Trophies) }
    }
    Spacer(Modifier.height(18.dp))
    // A missing courses array counts as empty, which selects the first-course heading and the
    // free-lesson hint.
    val courses = h.optJSONArray("courses") ?: JSONArray()
    val enrolled = courses.length() > 0
    Text(
        if (enrolled) tr("Continue learning", "ادامهٔ آموزش", "زده کړه ته دوام")
        else tr("Choose the first course 👇", "اولین کورس را انتخاب کنید 👇", "لومړی کورس وټاکئ 👇"),
        color = navy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    // Shown only when there are no courses.
    if (!enrolled) Text(
        tr("The first lesson of every course is free.",
           "درس اول هر کورس رایگان است.", "د هر کورس لومړی درس وړیا دی."),
        color = muted, fontSize = 12.sp, modifier = Modifier.padding(top = 3.dp))
    Spacer(Modifier.height(8.dp))
}

/**
 * Callers pass an index within items; List.get throws for an index outside 0 until items.size.
 */
class HomeScreenItem(private val items: List<JSONObject>, private val onCourse: (JSONObject) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        val c = items[i]
        // Tapping anywhere on the row hands the whole course object to onCourse.
        Row(Modifier.fillMaxWidth().padding(vertical=6.dp).clip(RoundedCornerShape(16.dp)).background(Color.White).clickable { onCourse(c) }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The cover field is a path appended to the fixed host, or to the server that solderel.api names.
            AsyncImage(model = Api.hostOr("https://courses.example") + c.optString("cover"), contentDescription = null, modifier = Modifier.width(120.dp).height(68.dp))
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(localizedTitle(c), color = navy, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                // Rows without a progress object show only cover and title.
                c.optJSONObject("progress")?.let { pr ->
                    LinearProgressIndicator(progress = pr.optInt("pct")/100f, modifier = Modifier.fillMaxWidth().padding(top=6.dp).height(5.dp).clip(RoundedCornerShape(99.dp)), color = gold, trackColor = tint)
                    // For pct 40, done 4 and total 10 this reads "40% · 4/10".
                    Text("${pr.optInt("pct")}% · ${pr.optInt("done")}/${pr.optInt("total")}", color = muted, fontSize = 11.sp, modifier = Modifier.padding(top=3.dp))
                }
            }
        }
    }
}
