/*
 * Shows the password caption; each wording keeps the (6+) hint.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun PasswordLabel() { Text(tr("Password (6+)", "رمز (۶+)", "پټ نوم (۶+)")) }
