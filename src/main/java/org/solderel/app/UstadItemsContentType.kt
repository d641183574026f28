/*
 * Adapts a per-item content-type function into an index lookup over items.
 */
package org.solderel.app

class UstadItemsContentType(
    private val contentTypeFn: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentTypeFn(items[index])
}
