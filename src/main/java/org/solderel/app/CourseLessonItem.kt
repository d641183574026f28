/*
 * Draws one lesson row for a lazy list, picking the lesson JSON by index; completion comes from
 * progress, locking from lockedSet, and taps send the lesson id to onLesson.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.json.JSONObject

// ── Lesson list item ────────────────────────────────────────────────
// A lesson row inside the lessons LazyColumn. Locked lessons are dimmed,
// show a padlock and cannot be clicked.
internal class CourseLessonItem(
    private val items: List<JSONObject>,
    private val progress: JSONObject,
    private val lockedSet: Set<Long>,
    private val onLesson: (Long) -> Unit
) {
    @Composable
    fun invoke(s: LazyItemScope, i: Int) {
                    val lesson = items[i]
                    val id = lesson.getLong("id")
                    // Done means progress has a key equal to the id as text, e.g. id 42 needs key
                    // "42"; its value is never read.
                    val done = progress.has("$id")
                    val locked = lockedSet.contains(id)
        // Vertical padding sits outside the rounded clip, and clickable precedes the inner 14dp
        // padding so the whole card takes taps.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical=4.dp).clip(RoundedCornerShape(14.dp))
                        .background(if (done) tint else Color.White)
                        .clickable(enabled = !locked) { onLesson(id) }
                        .padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // Locked wins over done, done over quiz kind, so a completed locked lesson still shows
            // the padlock.
            Text(if (locked) "🔒" else if (done) "✓" else if (lesson.optString("kind") == "quiz") "❓" else "▶", fontSize=18.sp, color = if (done) Color(0xFF2F9E5B) else navy)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(localizedTitle(lesson), color = if (locked) muted else navy, fontWeight = if (done) FontWeight.Normal else FontWeight.Bold, fontSize=14.sp, maxLines = 2)
                // Integer division floors: 150 seconds gives 2 minutes; under 60 seconds or a
                // missing field gives 0, hiding the line.
                val dur = lesson.optInt("duration_s") / 60
                if (dur > 0) Text("$dur ${tr("min","\u062f\u0642\u06cc\u0642\u0647","\u062f\u0642\u06cc\u0642\u06d0")}", color = muted, fontSize = 11.sp)
            }
        }
    }
}
