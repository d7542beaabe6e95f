/*
 * Constraint block that pins a composable to its parent's top-end corner, with margin16 and
 * margin18 taken as dp values.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class TourEditConstrainAction(
    private val margin16: Float,
    private val margin18: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = margin16.dp)
        scope.top.linkTo(scope.parent.top, margin = margin18.dp)
    }

}
