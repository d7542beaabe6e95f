/*
 * Stacks a child above another reference so that its bottom sits margin6 above that reference's
 * top, while horizontally it spans from the image end to the parent end, inset by startMargin on
 * each side.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemHolderUpdateConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val updateID: ConstrainedLayoutReference,
    private val margin6: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imgID.end, startMargin)
        // No top link is set, so the height comes from the child's own modifier, and the child
        // extends upward from this bottom edge.
        constrainAs.bottom.linkTo(updateID.top, margin6)
        constrainAs.end.linkTo(constrainAs.parent.end, startMargin)
        constrainAs.width = Dimension.fillToConstraints
    }
}
