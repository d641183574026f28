/*
 * Shows the child's-age caption, chosen by tr from three wordings.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ChildAgeLabel() { Text(tr("Child's age", "سن فرزند", "د ماشوم عمر")) }
