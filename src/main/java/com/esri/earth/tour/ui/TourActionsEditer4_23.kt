/*
 * Constraint block that places a composable at the parent's bottom edge, centred between its start
 * and end.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TourActionsEditer4_23 :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
