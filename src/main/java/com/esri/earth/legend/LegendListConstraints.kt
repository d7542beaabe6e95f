package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints that anchor an element to the top end corner of the parent.
 */
private class LegendListConstraints(private val margin10: Dp, private val margin6: Dp) :
    (ConstrainScope) -> Unit {
    /**
     * Only top and end are linked, so the element keeps its own measured width and height.
     */
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top, margin = margin10)
        end.linkTo(parent.end, margin = margin6)
    }
}
