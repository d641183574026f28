/*
 * Runs the login request on the IO dispatcher, passes the server's MFA flag to onDone, stores any
 * failure's message in err, and clears busy afterwards whether or not the request succeeded.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Perform login, turning any failure into a user-visible message. */
internal suspend fun performLogin(
    onDone: (Boolean) -> Unit,
    email: MutableState<String>,
    pass: MutableState<String>,
    err: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    try {
        val res = withContext(Dispatchers.IO) { loginRequest(email, pass) }
        // When the response has no mfa_required key, onDone receives false.
        onDone(res.optBoolean("mfa_required", false))
    } catch (e: Exception) {
        err.value = e.message ?: "error"
    }
    busy.value = false
}
