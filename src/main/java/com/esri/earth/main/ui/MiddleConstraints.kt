/*
 * Constrains an element to span the parent's width and to fill the height from below back down to
 * the parent's bottom.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class MiddleConstraints(
    private val back: ConstrainedLayoutReference,
    private val margin: Dp,
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The height is the gap between back's bottom plus margin and the parent's bottom minus
        // bottomMargin. For example, a 600dp parent, back ending at 56dp, an 8dp margin and a 72dp
        // bottomMargin give 464dp.
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(anchor = back.bottom, margin = margin)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom, margin = bottomMargin)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
