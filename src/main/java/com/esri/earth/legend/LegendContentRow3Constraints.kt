/*
 * Stretches row 3 across the parent between margin16 insets on both sides, margin32 below the
 * parent's top.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Define ConstraintSet for row 3.
 */
internal class LegendContentRow3Constraints(
    val margin16: Dp,
    val margin32: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            // The width equals the parent width minus both insets; for example, a 360dp parent
            // with margin16 of 16dp gives 328dp.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start, margin16)
            top.linkTo(parent.top, margin32)
            end.linkTo(parent.end, margin16)
        }
    }

}
