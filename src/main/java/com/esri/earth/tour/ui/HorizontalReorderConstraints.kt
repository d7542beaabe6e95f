/*
 * Pins a constrained composable to the parent's top-start corner, offset by the given margin on
 * both the start and top edges.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class HorizontalReorderConstraints(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(anchor = scope.parent.start, margin = margin16)
        scope.top.linkTo(anchor = scope.parent.top, margin = margin16)
    }
}
