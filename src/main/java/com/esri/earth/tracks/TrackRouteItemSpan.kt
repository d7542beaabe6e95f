/*
 * Adapts an item-based span function to the index-based form a lazy grid calls, passing the span
 * scope through together with the item at that index.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TrackRouteItemSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>
): ((LazyGridItemSpanScope, Int) -> GridItemSpan) {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(lazyGridItemSpanScope, items[index])
    }
}
