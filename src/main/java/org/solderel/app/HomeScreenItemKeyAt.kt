package org.solderel.app

/**
 * Maps an index to its item's key; i must lie within items.
 */
class HomeScreenItemKeyAt(private val key: Function1<Any?, Any?>, private val items: List<*>) : Function1<Int, Any?> {
  override fun invoke(i: Int) = key(items[i])
}
