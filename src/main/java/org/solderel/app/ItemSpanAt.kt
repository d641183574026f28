/*
 * Turns an item-based span function into the index-based form a lazy grid calls.
 */
package org.solderel.app

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanAt(private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
                 private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, idx: Int): GridItemSpan {
        // Throws IndexOutOfBoundsException when idx is outside items.
        return span(scope, items[idx])
    }
}
