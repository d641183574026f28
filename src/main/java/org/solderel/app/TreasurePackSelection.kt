/*
 * Hands the pack's slug, empty when missing, to onPack on invocation.
 */
package org.solderel.app

import org.json.JSONObject

internal class TreasurePackSelection(private val onPack: (String) -> Unit, private val p: JSONObject) : () -> Unit {
    override fun invoke() {
        onPack(p.optString("slug"))
    }
}
