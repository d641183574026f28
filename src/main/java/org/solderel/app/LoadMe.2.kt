package org.solderel.app

import org.json.JSONObject

/**
 * Suspends on Api.me; any exception it throws reaches the caller.
 */
suspend fun loadMe(): JSONObject = Api.me()
