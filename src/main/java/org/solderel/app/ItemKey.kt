/*
 * Derives the key for an index by applying key to that list element.
 */
package org.solderel.app

private class ItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
