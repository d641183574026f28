package org.solderel.app

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object TtsMaps {
    // Speaker taps call urlFor on several IO threads at once.
    private val maps = ConcurrentHashMap<String, JSONObject>()

    /** Audio url for (ns, track, text), or null. Fetches and caches the map once per namespace. */
    fun urlFor(ns: String, track: String, text: String): String? {
        // A failed fetch caches an empty map, so that namespace returns null until restart.
        val m = maps.getOrPut(ns) {
            try { Api.call("GET", "/api/tts/map?ns=$ns").optJSONObject("map") ?: JSONObject() }
            catch (e: Exception) { JSONObject() }
        }
        // Only the first 180 characters of text count in the key.
        val u = m.optString("$track|${text.take(180)}", "")
        return if (u.isNotEmpty()) Api.hostOr("https://app.example") + u else null
    }
}
