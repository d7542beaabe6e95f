/*
 * Pins a view to the parent's start with a margin24 inset, centred vertically by linking its top
 * and bottom to the parent.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class DrawingPlacemarkStartConstraint(
    private val margin24: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.bottom.linkTo(constrain.parent.bottom)
        constrain.start.linkTo(constrain.parent.start,margin = margin24)
        constrain.top.linkTo(constrain.parent.top)
    }
}
