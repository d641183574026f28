/*
 * Renders a full-width, centred "add a child" row inside a lazy list, styled with muted blue 14 sp
 * text. Tapping the row sets showAdd to true, the same flag that ShowAddClick sets and that
 * submitChild clears after a successful save.
 */
package org.solderel.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.AddChildItem(showAdd: MutableState<Boolean>) {
  // clickable comes before padding, so the 14 dp vertical padding lies inside the tappable area
  // and enlarges the touch target.
  Text(
      tr("＋ Add a child", "＋ افزودن فرزند", "＋ ماشوم اضافه کړئ"),
      modifier = Modifier
          .fillMaxWidth()
          .clickable { showAdd.value = true }
          .padding(vertical = 14.dp),
      color = Color(0xFF8FA8C5), fontSize = 14.sp, textAlign = TextAlign.Center,
  )
}
