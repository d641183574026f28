/*
 * Shows the child's-name caption, chosen by tr from three wordings.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ChildNameLabel() { Text(tr("Child's name", "نام فرزند", "د ماشوم نوم")) }
