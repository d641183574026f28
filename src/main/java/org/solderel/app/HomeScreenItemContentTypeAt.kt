/*
 * Adapts a per-item content-type function to lookups by list index.
 */
package org.solderel.app

class HomeScreenItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
  override fun invoke(i: Int) = contentType(items[i])
}
