/*
 * Constraint block that stretches an element across its parent's width and pushes it down from the
 * parent top by the given margin.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private class TOCEmptyContainerRootConstraints(private val margin100: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top, margin100)
        // The width follows the start and end links above, so both must stay.
        constrainAs.width = Dimension.fillToConstraints
    }
}
