/*
 * Places the middle element of a row between the icon and settings references, with divideMargin
 * on each side, and centers it vertically against the parent.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DrawingPlacemarkItemMiddleConstraint(
    private val icon: ConstrainedLayoutReference,
    private val divideMargin: Dp,
    private val settings: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Without fillToConstraints the width would wrap its content and sit centered between the
        // two anchors, instead of stretching across the gap.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(icon.end, divideMargin)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(settings.start, divideMargin)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
