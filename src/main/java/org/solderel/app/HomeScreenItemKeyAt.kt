/*
 * Adapts a per-item key function to lookups by list index; an index outside items throws.
 */
package org.solderel.app

class HomeScreenItemKeyAt(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
  override fun invoke(i: Int) = key(items[i])
}
