/*
 * Adapts a per-item span function to the grid's span callback by index. It runs the function in
 * the given span scope on the item at that index.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class BasemapListSpanAt2(
    private val span: (LazyGridItemSpanScope.(item: Any?) -> GridItemSpan),
    private val items: List<Any?>,
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan =
        scope.span(items[index])
}
