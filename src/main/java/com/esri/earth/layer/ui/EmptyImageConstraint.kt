/*
 * Constraint lambda for the empty-state image: it links both sides to the parent with zero margin
 * and fills to those constraints, spanning the parent's width, and sits margin100 below the
 * parent's top.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class EmptyImageConstraint(
    private val margin100: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(parent.start, margin = 0.dp)
            end.linkTo(parent.end, margin = 0.dp)
            top.linkTo(parent.top, margin = this@EmptyImageConstraint.margin100)
            width = Dimension.fillToConstraints
        }
    }
}
