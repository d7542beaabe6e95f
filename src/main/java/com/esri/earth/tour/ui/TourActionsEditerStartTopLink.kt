/*
 * Places a composable at its parent's top-start corner, inset by margin4 from the start edge and
 * margin18 from the top.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TourActionsEditerStartTopLink(
    private val margin4: Dp,
    private val margin18: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin4)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = margin18)
    }
}
