/*
 * Suspends while delegating to Api.tracks(), returning its JSON object unchanged.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadTracks(): JSONObject {
    return Api.tracks()
}
