/*
 * Pins a composable to the parent's start edge with a margin24 gap, and centers it vertically by
 * linking both top and bottom to the parent.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class DrawingPlacemarkItemStartConstraint(private val margin24: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin24)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
