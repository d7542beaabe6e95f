/*
 * Fills the area below viewID across the parent, inset by margin8 on all four sides.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillBelowWithMarginConstraint(private val margin8: Dp, private val viewID: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
        start.linkTo(parent.start, margin8)
        // Here margin8 makes a gap under viewID. The other three margins keep the view off the
        // parent's edges.
        top.linkTo(viewID.bottom, margin8)
        end.linkTo(parent.end, margin8)
        bottom.linkTo(parent.bottom, margin8)
    }
}
