/*
 * Constraint block that pins a composable margin24 dp below the parent's top and stretches it
 * between the parent's start and end, each inset by margin16 dp.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstrainFillWidth(
    private val margin16: Float,
    private val margin24: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(
                parent.start,
                margin16.dp
            )
            end.linkTo(
                parent.end,
                margin16.dp
            )
            top.linkTo(
                parent.top,
                margin24.dp
            )
            // fillToConstraints makes the width span the linked anchors minus their margins; for
            // example, a 360 dp parent with margin16 = 16 gives a width of 328 dp.
            width = Dimension.fillToConstraints
        }
    }
}
