/*
 * Suspends while Api.call performs a GET on /api/treasures and returns its JSON.
 */
package org.solderel.app

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class TreasuresRequest : suspend (CoroutineScope) -> JSONObject {
    override suspend fun invoke(scope: CoroutineScope): JSONObject = Api.call("GET", "/api/treasures")
}
