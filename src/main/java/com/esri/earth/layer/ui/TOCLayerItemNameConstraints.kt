/*
 * Constraint block that centers an element vertically between a referenced element's end and the
 * parent end, with margin8 on the left and margin50 on the right.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class TOCLayerItemNameConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val margin50: Dp
) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(imgID.end, margin8)
        constrainAs.end.linkTo(constrainAs.parent.end, margin50)
        // The width is exactly the space between those two links, so a long name never grows past
        // margin50 from the parent end.
        constrainAs.width = Dimension.fillToConstraints
    }
}
