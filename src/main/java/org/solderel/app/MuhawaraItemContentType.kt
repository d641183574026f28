/*
 * Adapts a per-item contentType lambda to the index-based form lazy lists use.
 */
package org.solderel.app

fun MuhawaraItemContentType(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
): (Int) -> Any? = { idx: Int -> contentType(items[idx]) }
