package com.esri.earth.tour.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Places the tour name's close icon at the parent's top end, margin8 from each edge.
 */
internal class TourCloseIconConstraint(private val margin8: Float) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin8.dp)
        scope.end.linkTo(scope.parent.end, margin8.dp)
    }
}
