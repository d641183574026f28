/*
 * Maps a list index to its item's content type; out-of-range indices throw.
 */
package org.solderel.app

private class ItemTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
