/*
 * Shows the switch-student caption, with the emoji fixed across languages.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SwitchStudentLabel() { Text("🔄 " + tr("Switch student", "تغییر شاگرد", "زده‌کوونکی بدل کړئ")) }
