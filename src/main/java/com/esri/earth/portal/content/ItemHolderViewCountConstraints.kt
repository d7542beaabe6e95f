/*
 * Gives a child the same horizontal span as the other bar constraints, from the image end to the
 * parent end with startMargin on each side, and hangs it margin6 above the top of viewCountID.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ItemHolderViewCountConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val viewCountID: ConstrainedLayoutReference,
    private val margin6: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(imgID.end, startMargin)
        constrainAs.end.linkTo(constrainAs.parent.end, startMargin)
        // Only the bottom is linked vertically: if viewCountID's top is at 76dp and margin6 is
        // 6dp, this child's bottom lands at 70dp, and a 14dp child then spans 56dp to 70dp.
        constrainAs.bottom.linkTo(viewCountID.top, margin6)
        constrainAs.width = Dimension.fillToConstraints
    }
}
