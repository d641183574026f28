package org.solderel.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/** Logs in with the trimmed e-mail; returns the server's JSON (may contain mfa_required). */
internal suspend fun loginRequest(email: MutableState<String>, pass: MutableState<String>): JSONObject =
    Api.login(email.value.trim(), pass.value)
