/*
 * Pins an element to the parent's top and stretches it across the parent's width, the top-edge
 * counterpart of FillWidthBottomConstraints.
 */
package com.esri.earth.model

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillWidthTopConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
