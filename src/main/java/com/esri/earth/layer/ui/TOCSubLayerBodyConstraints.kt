/*
 * Places the body below the back reference with margin, stretched to the parent's start and end,
 * with bottomMargin kept above the parent bottom.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TOCSubLayerBodyConstraints(
    private val backID: ConstrainedLayoutReference,
    private val margin: Dp,
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // The height fills the space left between the top and bottom links, so larger margins
            // make it shorter.
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(backID.bottom, margin = margin)
            bottom.linkTo(parent.bottom, margin = bottomMargin)
            end.linkTo(parent.end)
        }
    }
}
