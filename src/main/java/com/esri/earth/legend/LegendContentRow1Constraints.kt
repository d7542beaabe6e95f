/*
 * Centers row 1 horizontally between the parent's start and end and places it margin8 below the
 * parent's top, at its own content width.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Define ConstraintSet for row 1.
 */
internal class LegendContentRow1Constraints(
    val margin8: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top, margin8)
            end.linkTo(parent.end)
        }
    }

}
