/*
 * Turns a per-item key function into an index-to-key lookup over items.
 */
package org.solderel.app

class UstadItemsKey(
    private val keyFn: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        keyFn(items[index])
}
