/*
 * Constrains a list element to start after the back reference and run to the parent's end,
 * anchored to the parent's top.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 相对于指定View调整TOCLayerEditingContainer
 */
class TOCLayerEditingContainerListConstraints(
    private val back: ConstrainedLayoutReference,
    private val divideMargin: Dp,
    private val margin: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Width is the space from back's end plus divideMargin to the parent's end minus
            // margin; no vertical size is set.
            width = Dimension.fillToConstraints
            start.linkTo(back.end, margin = divideMargin)
            top.linkTo(parent.top)
            end.linkTo(parent.end, margin = margin)
        }
    }
}
