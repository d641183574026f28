package org.solderel.app

class ItemContentTypeAt(private val contentType: (Any?) -> Any?,
                        private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // Unlike ItemKeyAt, a null content type is allowed here.
        return contentType(items[idx])

    }
}
