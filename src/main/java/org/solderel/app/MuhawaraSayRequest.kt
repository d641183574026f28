package org.solderel.app

import androidx.compose.runtime.MutableState

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads scene.value at call time and sends it with say, Api.lang and the earlier turns.
 */
fun muhawaraSayRequest(say: String, scene: MutableState<String>, history: JSONArray = JSONArray()): JSONObject {
    return Api.call("POST", "/api/muhawara/say", JSONObject().put("scene", scene.value).put("say", say).put("lang", Api.lang).put("history", history))
}
