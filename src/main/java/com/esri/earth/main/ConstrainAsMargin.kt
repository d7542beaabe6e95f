/*
 * Used as a constrainAs block, it centers a composable horizontally in its parent and anchors its
 * bottom margin29 above the parent's bottom.
 */
package com.esri.earth.main

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstrainAsMargin(private val margin29: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom, margin = margin29)
        // Wraps content, yet never grows wider than the start-to-end span.
        constrainScope.width = Dimension.preferredWrapContent
    }
}
