package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** Class that sets up the constraints for the popup of the application main screen, relative to the enclosing screen. */
internal class GeoSearchPopupConstraints(private val popupMargin: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Establish the constraints to arrange the popup relative to the main screen container.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Width is the parent's width less popupMargin on each side.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start, popupMargin)
            end.linkTo(parent.end, popupMargin)
            // With no top link the popup keeps its own height and sits popupMargin above the
            // parent's bottom.
            bottom.linkTo(parent.bottom, popupMargin)
        }
    }
    //
}
