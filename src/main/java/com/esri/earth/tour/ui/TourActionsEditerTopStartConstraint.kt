/*
 * Constraint block that places a composable at the parent's top start corner, inset by margin4
 * from the start and margin18 from the top.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TourActionsEditerTopStartConstraint(private val margin4:Dp,private val margin18:Dp) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            start.linkTo(parent.start,margin4)
            top.linkTo(parent.top,margin18)
        }
    }
}
