package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints that anchor an element to the top start of the parent and stretch it up to the
 * start of the arrow.
 *
 * @param arrowID       [ConstrainedLayoutReference] to refer to the arrow.
 * @param margin4        4dp margin.
 */
private class ArrowAnchoredConstraints(
    private val arrowID: ConstrainedLayoutReference,
    private val margin4: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // The width spans from the parent start to [margin4] before the arrow start, so it shrinks
        // when the arrow moves toward the start.
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        end.linkTo(arrowID.start, margin = margin4)
    }
}
