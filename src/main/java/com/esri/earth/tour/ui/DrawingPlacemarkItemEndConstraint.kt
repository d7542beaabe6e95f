/*
 * Pins a composable to the parent's end edge with a margin16 gap, and centers it vertically by
 * linking both its top and bottom to the parent.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class DrawingPlacemarkItemEndConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end, margin16)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
