/*
 * Keeps a composable centred vertically in its parent by linking top and bottom to the parent, and
 * pins its end near the parent's end using two margins.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class EndMarginConstraints(
    private val margin8: Dp,
    private val margin16: Dp
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end, margin8)
        // In left-to-right layouts end and absoluteRight are the same edge, so both margins then
        // act on one side.
        constrainAs.absoluteRight.linkTo(constrainAs.parent.end, margin16)
    }
}
