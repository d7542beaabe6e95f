/*
 * Emits one unkeyed lazy item per legendList entry and renders each one with LegendGroupView by
 * its index.
 */
package com.esri.earth.legend

import androidx.compose.foundation.lazy.LazyListScope

private class LegendListContent(private val viewModel: LegendViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
        val list = viewModel.legendList
        items(list.count(), null, { null }) {
            LegendGroupView(list[it])
        }
    }
}
