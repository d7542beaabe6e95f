/*
 * Adapts an item-based span function to the grid's index-based span callback: it looks up the item
 * at the index and passes it, with the span scope, to that function.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class BasemapListSpanAt(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<*>
) : Function2<LazyGridItemSpanScope, @ParameterName(name = "index") Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
