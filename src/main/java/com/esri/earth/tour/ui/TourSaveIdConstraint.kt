/*
 * Constraint block for the element beside saveId. Its start is 80 from the parent's start, its end
 * is 4 before saveId's start, and its top is 18 below the parent's top. With both horizontal sides
 * linked, it sits between those two anchors.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class TourSaveIdConstraint(
    private val margin80: Dp,
    private val saveId: ConstrainedLayoutReference,
    private val margin4: Dp,
    private val margin18: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = margin80)
        scope.end.linkTo(saveId.start, margin = margin4)
        scope.top.linkTo(scope.parent.top, margin = margin18)
    }
}
