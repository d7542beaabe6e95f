/*
 * Constraint lambda that keeps a child at the parent's end edge, iconEndMargin in, and raises it
 * above revokeIcon so its bottom sits iconBottomMargin over revokeIcon's top.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class RevokeIconConstraints(
    private val iconEndMargin: Dp,
    private val revokeIcon: ConstrainedLayoutReference,
    private val iconBottomMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, iconEndMargin)
        constrainAs.bottom.linkTo(revokeIcon.top, iconBottomMargin)
    }
}
