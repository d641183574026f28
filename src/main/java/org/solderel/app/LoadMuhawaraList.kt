/*
 * Fetches the scene list with a GET request through Api.call.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadMuhawaraList(): JSONObject {
    return Api.call("GET", "/api/muhawara")
}
