/*
 * Centres an element vertically in its parent and links both its end edge (margin8) and its
 * absolute right edge (margin16) to the parent's end.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class EndAlignedConstraints(
    private val margin8: Dp,
    private val margin16: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, margin = margin8)
            absoluteRight.linkTo(parent.end, margin = margin16)
        }
    }
}
