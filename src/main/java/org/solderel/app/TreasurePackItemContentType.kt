/*
 * Maps a list index to its item's content type using the given function.
 */
package org.solderel.app

private class TreasurePackItemContentType(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
