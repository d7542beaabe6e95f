/*
 * Places a tour item across the parent's width, margin16 below the parent's top and margin16 above
 * the top of the cancelId element.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TourItemConstraints(private val margin16: Dp,
                          private val cancelId: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(anchor = scope.parent.start)
        scope.end linkTo scope.parent.end
        scope.top.linkTo(scope.parent.top, margin = margin16)
        scope.bottom.linkTo(cancelId.top, margin = margin16)
        // fillToConstraints makes the width span the start-to-end links instead of wrapping the
        // content.
        scope.width = Dimension.fillToConstraints
    }
}
