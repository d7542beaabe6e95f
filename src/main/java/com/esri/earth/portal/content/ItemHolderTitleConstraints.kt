/*
 * Places a child to the right of the image reference with its top aligned to the image top,
 * spanning to the parent end.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemHolderTitleConstraints(private val imgID: ConstrainedLayoutReference, private val startMargin: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imgID.end, startMargin)
        constrainAs.top.linkTo(imgID.top)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.end.linkTo(constrainAs.parent.end, startMargin)
        // The width fills the span from image end plus startMargin to parent end minus
        // startMargin, so this bar is as wide as the other bars that are given the same image and
        // margin.
        constrainAs.width = Dimension.fillToConstraints
    }
}
