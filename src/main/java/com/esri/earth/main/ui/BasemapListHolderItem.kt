/*
 * Composable grid cell that casts the item at the index to Int, which throws for any other type,
 * then draws a BasemapHolder without using that value.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class BasemapListHolderItem(private val items: List<*>)
    : @Composable (LazyGridItemScope, @ParameterName(name = "index") Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val basemapInfo = items[index] as Int

        BasemapHolder()
    }
}
