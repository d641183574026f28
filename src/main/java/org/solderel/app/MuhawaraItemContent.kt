/*
 * Builds the row renderer for a lazy chat list, where each index is looked up in the (speaker,
 * text) pairs and drawn as a rounded bubble. Turns whose speaker is exactly "user" sit at the
 * right in white on navy. Every other turn sits at the left in navy on white and is clickable,
 * passing the coroutine scope and its text to SpeakClick.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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

/**
 * items is indexed when a row composes, so idx must be in range for the list at that moment; an
 * out-of-range idx throws.
 */
fun MuhawaraItemContent(
    items: List<Pair<String, String>>,
    coroutineScope: CoroutineScope,
): @Composable LazyItemScope.(Int) -> Unit =
    { idx: Int ->
        val (who, text) = items[idx]
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = if (who == "user") Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Width is capped at 300 dp so long messages wrap; clip comes before background so the
            // fill follows the rounded corners.
            Text(
                text = text,
                modifier =
                    Modifier.widthIn(max = 300.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            if (who == "user") navy else Color.White
                        )
                        .clickable(
                            enabled = who != "user",
                            onClick = SpeakClick(coroutineScope, text),
                        )
                        .padding(12.dp),
                color =
                    if (who == "user") {
                        Color.White
                    } else {
                        navy
                    },
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
        }
    }
