/*
 * Constraint block that puts an element at the parent's top, margin15 from the parent's start and
 * margin15 before the start of routeID.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.Dp

internal class RouteIdConstraints(
    private val margin16: Dp,
    private val margin15: Dp,
    private val routeID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top, margin16)
            start.linkTo(parent.start, margin15)
            end.linkTo(routeID.start, margin15)
            // fillToConstraints fills the gap between the parent's start and routeID, so this
            // element narrows to leave room for routeID.
            width = Dimension.fillToConstraints
        }
    }
}
