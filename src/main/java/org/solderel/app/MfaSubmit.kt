package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the entered code. Success → onDone;
// expired/locked (410/429) → cancel; any other error → show the message.
internal suspend fun mfaSubmit(
    code: MutableState<String>, err: MutableState<String>, busy: MutableState<Boolean>,
    onDone: () -> Unit, onCancel: () -> Unit
) {
    try {
        // Non-digits are dropped before sending, so a pasted "123 456" goes out as "123456".
        withContext(Dispatchers.IO) { Api.mfa(code.value.filter { it.isDigit() }) }
        onDone()
    } catch (e: Exception) {
        // Errors without an API status count as 0 and show a message.
        val s = (e as? Api.ApiError)?.status ?: 0
        if (s == 410 || s == 429) onCancel() else err.value = e.message ?: "error"
    }
    // Runs after every outcome, including cancel.
    busy.value = false
}
