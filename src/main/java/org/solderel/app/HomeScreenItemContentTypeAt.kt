package org.solderel.app

/**
 * Maps an index to its item's content type; i must lie within items.
 */
class HomeScreenItemContentTypeAt(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Function1<Int, Any?> {
  override fun invoke(i: Int) = contentType(items[i])
}
