/*
 * Fills a lazy row with a slice of the view model's bottom menu entries chosen by measure type,
 * and renders each entry through BottomMenuItem at one shared width.
 */
package com.esri.earth.measure

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.dp
import com.esri.earth.measure.entity.BottomMenuBean
import com.esri.toolkit.utils.PackTools

class MeasureLazyRowContent(
    private val measureType: MeasureType,
    private val viewModel: MeasureViewModel,
    private val context: Context
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Location measuring shows the first two menu entries, 3D analysis the next two
        val list = when (measureType) {
            MeasureType.MeasureLocation -> {
                viewModel.bottomMenuList.subList(0, 2)
            }
            MeasureType.ThreeDAnylysis -> {
                viewModel.bottomMenuList.subList(2, 4)
            }
        }
        // Each item's width is the px2dip result of the longest text length plus 16, taken as dp;
        // a result of 40 gives 56.dp.
        scope.items(list) { bean: BottomMenuBean ->
            BottomMenuItem(
                bean,
                (PackTools.px2dip(context, viewModel.getMaxTextLength().toFloat()) + 16).dp
            )
        }
    }
}
