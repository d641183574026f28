package org.solderel.app

import androidx.compose.runtime.MutableState

import org.json.JSONObject

/**
 * Reads scene.value at call time and sends it with say and Api.lang.
 */
fun MuhawaraSayRequest(say: String, scene: MutableState<String>): JSONObject {
    val r = Api.call("POST", "/api/muhawara/say", JSONObject().put("scene", scene.value).put("say", say).put("lang", Api.lang))
    return r
}
