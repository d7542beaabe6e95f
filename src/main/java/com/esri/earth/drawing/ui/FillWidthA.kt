/*
 * Constraint rule that stretches an element across the parent's full width and pins it to the
 * parent's bottom.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object FillWidthA : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The width spans the start and end anchors, and the height is left unconstrained.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
