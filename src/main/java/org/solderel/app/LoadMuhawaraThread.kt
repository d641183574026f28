/*
 * Fetches the thread for whichever scene the state holds when called.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun loadMuhawaraThread(scene: MutableState<String>): JSONObject {
    return Api.call("GET", "/api/muhawara/thread?scene=" + scene.value)
}
