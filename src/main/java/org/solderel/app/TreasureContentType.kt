/*
 * Maps a list index to its item's content type.
 */
package org.solderel.app

class TreasureContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
