/*
 * Handles a tap on a child row: a child whose JSON has has_pin goes to pinFor, and any other child
 * opens directly.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

class ChildRowClick(
  private val s: JSONObject,
  private val openProfile: (JSONObject, String?) -> Unit,
  private val err: MutableState<String>,
  private val pinFor: MutableState<JSONObject?>,
) : () -> Unit {
  override fun invoke() {
      if (s.optBoolean("has_pin")) {
          // Clears any earlier error before the PIN prompt appears.
          err.value = ""
          pinFor.value = s
      } else openProfile(s, null)
  }
}
