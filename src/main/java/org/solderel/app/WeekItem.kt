/*
 * Renders one entry as a white rounded card: its name, then a row of Stat cells for lessons,
 * minutes, an optional quiz average and the current streak. All values are read from the
 * JSONObject at position, and missing fields fall back to org.json defaults instead of failing.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

// Card with an entry's name, weekly stats and current streak.
@Composable
internal fun WeekItem(items: List<Any>, position: Int) {
    // Throws if position is out of range or the element is not a JSONObject.
    val week = items[position] as JSONObject
    // The empty fallback makes the counts below show 0 when "week" is absent.
    val s = week.optJSONObject("week") ?: JSONObject()
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(18.dp)).background(Color.White).padding(16.dp)
    ) {
        Text(week.optString("name"), color = navy, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Row(
            Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Stat("${s.optInt("lessons")}", tr("lessons", "درس", "دروسونه"))
            Stat("${s.optInt("minutes")}", tr("minutes", "دقیقه", "دقیقې"))
            // The cell is hidden when quizAvg is absent or explicitly JSON null.
            if (s.opt("quizAvg") != null && s.opt("quizAvg") != JSONObject.NULL)
                Stat("${s.opt("quizAvg")}%", tr("quiz avg", "اوسط آزمون", "اوسط"))
            // A missing streak object shows 🔥0.
            Stat("🔥${week.optJSONObject("streak")?.optInt("current") ?: 0}", tr("streak", "پیوسته", "پرله پسې"))
        }
    }
}
