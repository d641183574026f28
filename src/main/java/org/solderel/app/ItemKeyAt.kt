/*
 * Turns a per-item key function into an index lookup; out-of-range indices throw.
 */
package org.solderel.app

class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
