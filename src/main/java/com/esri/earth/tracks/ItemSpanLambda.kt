/*
 * Turns a per-item grid span function into the index-based form a lazy grid uses, by looking the
 * item up in the list.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLambda(private val span:(LazyGridItemSpanScope.(item:Any?) -> GridItemSpan),
                      private val items: List<Any?>) : (LazyGridItemSpanScope,Int) -> GridItemSpan {

    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        // The scope is passed as the span function's receiver.
        return span.invoke(scope, this.items[index])
    }
}
