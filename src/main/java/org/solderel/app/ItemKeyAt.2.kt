package org.solderel.app

class ItemKeyAt(
  private val key: (Any?) -> Any,
  private val items: List<*>,
) : (Int) -> Any {
  override fun invoke(p1: Int): Any {
      // An index outside items throws instead of returning a key.
      return key(items[p1])
  }
}
