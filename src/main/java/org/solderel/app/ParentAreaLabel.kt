/*
 * Shows the parent-area caption, with the emoji fixed across all languages.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ParentAreaLabel() { Text("👨‍👩‍👧 " + tr("Parent area", "بخش والدین", "د والدینو برخه")) }
