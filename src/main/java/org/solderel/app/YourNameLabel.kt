/*
 * Unstyled name prompt, passing three translations to tr.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object YourNameLabel {

  @Composable
  fun invoke() {
    Text(
      text = tr("Your name", "نام شما", "ستاسو نوم"),
    )
  }
}
