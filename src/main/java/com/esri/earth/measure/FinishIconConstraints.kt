/*
 * Constraint lambda that aligns a child to the parent's end edge, offset by iconEndMargin, and
 * stacks it above finishIcon with iconBottomMargin between its bottom and finishIcon's top.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class FinishIconConstraints(
    private val iconEndMargin: Dp,
    private val finishIcon: ConstrainedLayoutReference,
    private val iconBottomMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, iconEndMargin)
        constrainAs.bottom.linkTo(finishIcon.top, iconBottomMargin)
    }
}
