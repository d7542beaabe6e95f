/*
 * Constrains an element below the back reference, spanning the parent's width and stretching down
 * to the parent's bottom.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 相对于指定View调整TOCLayerEditingContainer
 */
class TOCLayerEditingContainerBodyConstraints(
    private val back: ConstrainedLayoutReference,
    private val margin: Dp,
    private val bottomMargin: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Height is the gap between back's bottom plus margin and the parent's bottom minus
            // bottomMargin, because both vertical edges are linked below.
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(back.bottom, margin = margin)
            bottom.linkTo(parent.bottom, margin = bottomMargin)
            end.linkTo(parent.end)
        }
    }
}
