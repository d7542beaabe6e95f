/*
 * Stretches the search field between two anchors that depend on view-model state, which is read
 * each time the constraints are applied.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.esri.toolkit.utils.StringHelper

/**
 * Value field constrains
 */
internal class SearchFieldConstraint(private val viewModel: GeoSearchViewModel,
                                     private val divideId: ConstrainedLayoutReference,
                                      private val clearId: ConstrainedLayoutReference):
        Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.width = Dimension.fillToConstraints
        // Start follows the divider's end while the locator icon is visible, and the parent's
        // start otherwise.
        constrain.start.linkTo(if (viewModel.locatorIconVisible.value) { divideId.end }
        else { constrain.parent.start })
        constrain.top.linkTo(constrain.parent.top)
        // End stops at the clear button only when search is enabled and the place text is
        // non-empty; empty text ends the field at the parent's end.
        constrain.end.linkTo(if (viewModel.searchEnabled.value &&
                StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) { clearId.start }
        else { constrain.parent.end })
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
