/*
 * Makes a composable take the parent's full width and all the height between viewID's bottom and
 * the parent's bottom, with no margins.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class FillBelowConstraint(private val viewID: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // Without fillToConstraints, the view would keep its own size within these links.
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
        start.linkTo(parent.start)
        top.linkTo(viewID.bottom)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
