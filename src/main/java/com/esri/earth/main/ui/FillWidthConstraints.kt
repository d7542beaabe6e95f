/*
 * Constraint lambda that stretches an element across the parent's width and pins it to the
 * parent's bottom.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class FillWidthConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The width comes from the start and end links below, so it spans the parent.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(anchor = constrainAs.parent.start)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
    }
}
