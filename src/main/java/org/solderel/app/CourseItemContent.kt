/*
 * Shows course JSON objects as rows of a lazy list, each with a cover image, a localized title and
 * an optional grade line. Tapping a row passes that same JSONObject to onCourse, called from a
 * coroutine launched on the given scope rather than directly in the click handler.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// One clickable row per course: cover image, title and, when set, the grade.
fun LazyListScope.courseItems(items: List<JSONObject>, scope: CoroutineScope, onCourse: (JSONObject) -> Unit) {
    // The 5dp padding comes before clip and background, so it shows as a gap between white cards.
    // The 10dp padding comes after clickable, so it stays inside the tappable area.
    items(items) { course ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .clickable { scope.launch { onCourse(course) } }
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover string is appended to what Api.hostOr returns; a missing cover gives an
            // empty string, leaving only that part.
            AsyncImage(
                model = Api.hostOr("https://courses.example") + course.optString("cover"),
                contentDescription = null,
                modifier = Modifier.width(96.dp).height(54.dp).clip(RoundedCornerShape(10.dp))
            )
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(localizedTitle(course), color = navy, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                // optInt gives 0 for a missing or non-numeric grade, so those courses show no
                // grade line, and neither do courses with a negative grade.
                if (course.optInt("grade") > 0) {
                    Text(
                        tr("Grade", "صنف", "ټولګی") + " " + course.optInt("grade"),
                        modifier = Modifier.padding(top = 2.dp),
                        color = muted,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}
