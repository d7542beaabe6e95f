/*
 * Places the element between the back and more references, pinned to the parent top, with
 * divideMargin of space before the more reference.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TOCSubLayerBackToMoreConstraints(
    private val backID: ConstrainedLayoutReference,
    private val moreID: ConstrainedLayoutReference,
    private val divideMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // fillToConstraints makes the width span exactly the gap between the start and end
            // links.
            width = Dimension.fillToConstraints
            start.linkTo(backID.end)
            top.linkTo(parent.top)
            end.linkTo(moreID.start, divideMargin)
        }
    }
}
