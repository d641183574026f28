/*
 * Suspending call that returns Api.parentOverview() without changing it.
 */
package org.solderel.app

import org.json.JSONObject

suspend fun loadParentOverview(): JSONObject = Api.parentOverview()
