/*
 * Renders an add button in a horizontal row and passes its clicks to a handler built from the view
 * model and this row's index. The RowScope is kept from construction so that invoke can align the
 * button inside that row.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.toolkit.utils.extend.IconBGBlueSelector
import com.esri.resources.R

/** Animated "add item" button shown in a row of the reorderable tour item list. */
internal class HorizontalReorderAddItemContent(private val scope: RowScope, private val vm: MyToursViewModel, private val index: Int) {

    /**
     * Declared as the invoke operator, so an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The button is sized from the dp_28 and dp_32 dimensions and centred vertically through
        // the row scope's align, then padded on its start side.
        IconBGBlueSelector(
            scope.align(Modifier.size(width = dimensionResource(R.dimen.dp_28), dimensionResource(R.dimen.dp_32)), Alignment.CenterVertically).padding(start = dimensionResource(R.dimen.dp_8)),
            click = HorizontalReorderAddItemClick(vm, index),
            resId = R.drawable.ic_add_tour_item
        )
    }

}
