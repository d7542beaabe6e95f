/*
 * Constraint block for the sub-layer title, which sits at the parent's top and stretches between
 * the back element's end and the more element's start.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubLayerTitleConstraint(
    private val backId: ConstrainedLayoutReference,
    private val moreId: ConstrainedLayoutReference,
    private val divideMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // With fillToConstraints, the width is the space between backId.end and moreId.start,
            // less divideMargin.
            width = Dimension.fillToConstraints
            start.linkTo(backId.end)
            top.linkTo(parent.top)
            end.linkTo(moreId.start, margin = divideMargin)
        }
    }
}
