/*
 * Maps a list index to its item's key by applying the key function.
 */
package org.solderel.app

private class TreasurePackItemKey(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
