/*
 * Renders one entry of items as a chat bubble inside a lazy list: user entries sit right-aligned
 * on navy, all others left-aligned on white. Non-user bubbles are clickable, building a SpeakClick
 * from the shared coroutineScope and the bubble's text and invoking it, and show a localized
 * tap-to-listen hint.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

class UstadItemContent(private val items: List<Pair<String,String>>, private val coroutineScope: CoroutineScope) {
   @Composable
   fun LazyItemScope.invoke(i: Int){
       // Each pair is (role, text); only the exact role "user" is treated as the user, and any
       // other role renders as an assistant bubble.
       val (role, text) = items[i]
       Row(Modifier.fillMaxWidth().padding(vertical=4.dp), if (role=="user") Arrangement.End else Arrangement.Start, Alignment.Top) {
           // Width is capped at 300dp; clip comes before background so the fill follows the
           // rounded corners, and padding after clickable keeps the whole bubble tappable.
           Column(Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(16.dp))
               .background(if (role=="user") navy else Color.White)
               .clickable(enabled = role != "user") { SpeakClick(coroutineScope, text)() }.padding(12.dp),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
           ){
               Text(
                   text, 
                   color = if (role=="user") Color.White else navy, 
                   fontSize = 14.sp, 
                   lineHeight = 22.sp
               )
               // The hint appears only on bubbles that respond to taps.
               if (role != "user") Text("🔊 ${tr("tap to listen","برای شنیدن بزن","\u062f \u0627\u0648\u0631\u06d0\u062f\u0648 \u0644\u067e\u0627\u0631\u0647 \u067c\u06a9")}",
                   color = muted, fontSize = 10.sp, modifier = Modifier.padding(top=4.dp))
           }
       }
   }
}
