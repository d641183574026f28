package org.solderel.app

class ItemContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
      // An index outside items throws; the result is whatever contentType returns.
      // Unlike ItemKeyAt, a null content type is allowed here.
      return contentType(items[index])
  }
}
