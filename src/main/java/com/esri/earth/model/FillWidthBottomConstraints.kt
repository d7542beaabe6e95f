/*
 * Pins an element to the parent's bottom and stretches it across the parent's full width. Its
 * height is left at its default.
 */
package com.esri.earth.model

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillWidthBottomConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        // fillToConstraints makes the width span the start and end links below instead of wrapping
        // the content.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
