/*
 * Shows the log-out caption; the door emoji stays outside tr's choice.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LogOutLabel() { Text("🚪 " + tr("Log out", "خروج", "وتل")) }
