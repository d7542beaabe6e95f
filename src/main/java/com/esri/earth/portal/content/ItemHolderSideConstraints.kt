/*
 * Constrains a child to the right of the image reference with its bottom flush to the image
 * bottom, stretched to the parent end.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemHolderSideConstraints(private val imgID: ConstrainedLayoutReference, private val startMargin: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imgID.end, startMargin)
        constrainAs.bottom.linkTo(imgID.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end, startMargin)
        // fillToConstraints makes the width the gap between the links: with the parent end at
        // 360dp, the image end at 120dp and an 8dp margin, width = 360 - 8 - (120 + 8) = 224dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
