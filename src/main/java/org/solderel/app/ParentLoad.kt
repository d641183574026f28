/*
 * Unlocks with the entered PIN via Api.pinUnlock on the IO dispatcher, then calls loadOverview
 * with the same state holders.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun parentLoad(
    pin: MutableState<String>, scope: CoroutineScope, overview: MutableState<JSONObject?>,
    needPin: MutableState<Boolean>, err: MutableState<String>
) {
    // If unlock throws, loadOverview is skipped, and the error's message (or an empty string) goes
    // to err.
    try {
        withContext(Dispatchers.IO) { Api.pinUnlock(pin.value) }
        loadOverview(scope, overview, needPin, err)
    } catch (e: Exception) { err.value = e.message ?: "" }
}
