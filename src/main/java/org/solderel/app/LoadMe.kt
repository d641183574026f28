/*
 * Suspends while delegating to Api.me(), returning its JSON object unchanged.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadMe(): JSONObject {
    return Api.me()
}
