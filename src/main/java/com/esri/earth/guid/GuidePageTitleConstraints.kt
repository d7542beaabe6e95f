/*
 * Pins a title element margin48 below the parent's top and stretches it across the parent's width,
 * inset by margin24 on both sides.
 */
package com.esri.earth.guid

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class GuidePageTitleConstraints(private val margin24: Dp, private val margin48: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainTo: ConstrainScope): Unit {
        constrainTo.start.linkTo(constrainTo.parent.start, margin24)
        constrainTo.end.linkTo(constrainTo.parent.end, margin24)
        constrainTo.top.linkTo(constrainTo.parent.top, margin48)
        // Only the width is set here, so the height keeps the layout's default.
        constrainTo.width = Dimension.fillToConstraints
    }
}
