/*
 * Constraint callback that ties start, top, end and bottom to the same parent edges, each with one
 * shared layoutMargin, so the composable sits inside the parent with equal insets.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TrackItemFrameConstraint(private val layoutMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start, margin = layoutMargin)
        it.top.linkTo(it.parent.top, margin = layoutMargin)
        it.end.linkTo(it.parent.end, margin = layoutMargin)
        it.bottom.linkTo(it.parent.bottom, margin = layoutMargin)
    }
}
