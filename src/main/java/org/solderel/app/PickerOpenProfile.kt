/*
 * Selects a profile with a PIN on the IO dispatcher, applies the profile's language and calls
 * onPick once selection succeeds. A 403 reply sets pinFor back to that profile and shows a
 * translated wrong-PIN message. Any other failure shows its own message.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun pickerOpenProfile(
    s: JSONObject,
    onPick: () -> Unit,
    pin: String,
    pinFor: MutableState<JSONObject?>,
    err: MutableState<String>,
) {
    try {
        withContext(Dispatchers.IO) { Api.selectProfile(s.getLong("id"), pin) }
        // An empty language leaves Api.lang unchanged.
        s.optString("language").let { if (it.isNotEmpty()) Api.lang = it }
        // pinFor is cleared only after selection has succeeded.
        pinFor.value = null
        onPick()
    } catch (e: Exception) {
        val he = e as? Api.ApiError
        if (he != null && he.status == 403) {
            pinFor.value = s
            err.value =
                tr(
                    "Wrong PIN — try again",
                    "پین اشتباه — دوباره",
                    "غلط پین — بیا",
                )
        } else {
            err.value = e.message ?: "error"
        }
    }
}
