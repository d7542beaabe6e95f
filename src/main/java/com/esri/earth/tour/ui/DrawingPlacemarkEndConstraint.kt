/*
 * Pins a view to the parent's end with a margin16 inset; linking both top and bottom to the parent
 * centres it vertically.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class DrawingPlacemarkEndConstraint(
    private val margin16: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.bottom.linkTo(constrain.parent.bottom)
        constrain.end.linkTo(constrain.parent.end,margin = margin16)
        constrain.top.linkTo(constrain.parent.top)
    }
}
