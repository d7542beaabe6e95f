/*
 * Constraint lambda that places an element after the end of back, separated by divideMargin, and
 * pins it to the parent's top and end.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class DividerConstraints(
    private val back: ConstrainedLayoutReference,
    private val divideMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The width fills the space between back's end plus the margin and the parent's end. For
        // example, a 300dp parent, back ending at 60dp and an 8dp margin give 232dp.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(anchor = back.end, margin = divideMargin)
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
    }
}
