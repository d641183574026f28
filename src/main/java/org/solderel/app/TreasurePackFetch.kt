/*
 * Fetches the treasure pack named by slug with a GET request.
 */
package org.solderel.app

import org.json.JSONObject

fun treasurePackFetch(slug: String): JSONObject {
    return Api.call("GET", "/api/treasure/" + slug)
}
