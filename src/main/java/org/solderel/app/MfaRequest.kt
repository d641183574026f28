package org.solderel.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

/** Sends the MFA code. */
internal suspend fun mfaRequest(code: MutableState<String>): JSONObject = Api.mfa(code.value)
