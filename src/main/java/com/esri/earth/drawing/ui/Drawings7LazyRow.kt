package com.esri.earth.drawing.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.dp

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.toolkit.utils.PackTools

/**
 * Draw each item of the menu list in a row.
 *
 * @property viewModel has data to draw items.
 * @property context passed to convert the text length from pixels to dp.
 */
private class Drawings7LazyRow(
    private val viewModel: DrawingsViewModel,
    private val context: Context
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Makes one item per bottomMenuList entry, so an empty list draws nothing. minWidth is the
        // same for every item: if px2dip returns 60, it is 76.dp.
        lazyListScope.items(viewModel.bottomMenuList.size) { index ->
            val minWidth = (PackTools.px2dip(context, viewModel.getMaxTextLength().toFloat()) + 16).dp
            BottomMenuItem(viewModel.bottomMenuList[index], minWidth)
        }
    }
}
