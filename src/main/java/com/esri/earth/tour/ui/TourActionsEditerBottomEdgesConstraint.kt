/*
 * Constraint block that pins a composable to the parent's bottom edge and stretches it between the
 * parent's start and end.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

object TourActionsEditerBottomEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
