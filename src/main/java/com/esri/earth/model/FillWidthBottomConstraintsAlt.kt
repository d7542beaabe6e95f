/*
 * Applies the same constraints as FillWidthBottomConstraints: a width filling the space between
 * the parent's start and end, with the bottom pinned to the parent's bottom.
 */
package com.esri.earth.model

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillWidthBottomConstraintsAlt : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
