/*
 * Submits the sprint score, read from state when called.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

import org.json.JSONObject

fun sprintScoreRequest(score: MutableState<Int>): JSONObject {
    return Api.call("POST", "/api/game/score", JSONObject().put("game", "sprint").put("score", score.value))
}
