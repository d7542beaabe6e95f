/*
 * Places the element before the arrow at the parent's top start and stretches its width up to
 * margin4 short of the arrow's start edge.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Define ConstraintSet for the element placed before the arrow.
 */
internal class LegendGroupArrowConstraints(
    val arrowID: ConstrainedLayoutReference,
    val margin4: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            // Filling to constraints makes the element end margin4 before the arrow instead of
            // overlapping it, whatever its content width.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(arrowID.start, margin4)
        }
    }

}
