package org.solderel.app

class ItemKeyAt(private val key: (Any?) -> Any,
                private val items: List<Any?>) : (Int) -> Any? {
    /**
     * idx must be a valid index into items, and key must never return null.
     */
    override fun invoke(idx: Int): Any {
        return key(items[idx])
    }
}
