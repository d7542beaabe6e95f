/*
 * Pins a ConstraintLayout child to the parent's start and bottom, and keeps margin10 between its
 * end and the parent's end.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.Dp

class DrawingItemContainerMarginConstraints(
    private val margin10: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(scope.parent.end, margin10)
    }
}
