/*
 * Adapts a per-item key lambda to a lookup by index into items.
 */
package org.solderel.app

fun MuhawaraItemKey(
    key: (Any?) -> Any?,
    items: List<Any?>,
): (Int) -> Any? = { idx: Int -> key(items[idx]) }
