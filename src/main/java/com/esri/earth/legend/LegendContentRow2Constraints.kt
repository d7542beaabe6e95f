/*
 * Pins row 2 near the parent's top end corner, margin10 down from the top and margin6 in from the
 * end.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Define ConstraintSet for row 2.
 */
internal class LegendContentRow2Constraints(
    val margin10: Dp,
    val margin6: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    /**
     * With no start link, the element keeps its own width and is anchored only at the end.
     */
    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            top.linkTo(parent.top, margin10)
            end.linkTo(parent.end, margin6)
        }
    }

}
