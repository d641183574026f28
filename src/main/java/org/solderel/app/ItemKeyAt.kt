package org.solderel.app

/**
 * Maps an index to its item's key; an out-of-range index makes items[index] throw.
 */
private class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
