/*
 * Suspends while delegating to Api.home(), returning its JSON object unchanged.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadHome(): JSONObject {
    return Api.home()
}
