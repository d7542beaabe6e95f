package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints that center an element horizontally in the parent, [margin8] below its top.
 */
private class LegendHeaderConstraints(private val margin8: Dp) : (ConstrainScope) -> Unit {
    /**
     * Start and end are linked without margins, so any leftover width is split evenly on both
     * sides.
     */
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        top.linkTo(parent.top, margin = margin8)
        end.linkTo(parent.end)
    }
}
