/*
 * Constraint callback that links every edge of a composable to the same parent edge, each with the
 * one layoutMargin passed in, leaving an equal inset on all four sides.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TrackItemSpacerConstraint (private val layoutMargin: Dp): (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start, margin = layoutMargin)
        it.top.linkTo(it.parent.top, margin = layoutMargin)
        it.end.linkTo(it.parent.end, margin = layoutMargin)
        it.bottom.linkTo(it.parent.bottom, margin = layoutMargin)
    }
}
