/*
 * Constraint lambda that pins a child to the parent's end edge and stacks it above the addPointId
 * reference, using iconEndMargin and iconBottomMargin as the two gaps.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class AddPointIconConstraints(
    private val iconEndMargin: Dp,
    private val addPointId: ConstrainedLayoutReference,
    private val iconBottomMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, iconEndMargin)
        constrainAs.bottom.linkTo(addPointId.top, iconBottomMargin)
    }
}
