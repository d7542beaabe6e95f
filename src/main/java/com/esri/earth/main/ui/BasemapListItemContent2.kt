/*
 * Renders a BasemapHolder cell for the grid item at an index, after casting that item to Int.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class BasemapListItemContent2(
    private val items: List<Any?>,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // A non-Int item at this index throws ClassCastException.
        val entity = items[index] as Int
        BasemapHolder()
    }
}
