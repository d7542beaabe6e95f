/*
 * Fills a lazy row with one BottomMenuItem for each entry of the view model's bottomMenuList, and
 * gives every item the same width.
 */
package com.esri.earth.drawing.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.dp
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.toolkit.utils.PackTools

class BottomMenuRowContent(val viewModel: DrawingsViewModel, val context: Context) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            items = viewModel.bottomMenuList
        ) { bean ->
            BottomMenuItem(bean, (PackTools.px2dip(
                context, viewModel.getMaxTextLength().toFloat()
            ) + 16).dp)
        }
    }
}
