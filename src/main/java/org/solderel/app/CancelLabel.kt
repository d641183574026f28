/*
 * Shows the Cancel caption from tr's English, Persian and Pashto wordings, inside a Row.
 */
package org.solderel.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelLabel() { Text(tr("Cancel", "لغو", "لغوه")) }
