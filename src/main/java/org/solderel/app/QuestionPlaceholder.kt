/*
 * Prompt text asking for a question, worded through tr from three translations with default
 * styling.
 */
package org.solderel.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object QuestionPlaceholder {

  @Composable
  fun invoke() {
    Text(
      text = tr("Type your question…", "سوالت را بنویس…", "پوښتنه ولیکه…"),
    )
  }
}
