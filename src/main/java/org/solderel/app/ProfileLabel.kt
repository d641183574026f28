/*
 * Shows a bold label from name state, updating when the name changes.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

internal class ProfileLabel(private val name: MutableState<String>) {
    @Composable
    fun invoke() {
            // An empty name falls back to the tr text instead of a bare emoji.
            Text("👧 ${name.value.ifEmpty { tr("Profile", "\u067e\u0631\u0648\u0641\u0627\u06cc\u0644", "\u067e\u0631\u0648\u0641\u0627\u06cc\u0644") }}", fontWeight = FontWeight.Bold)
        }
}
