/*
 * Constraint block for the sub-layer body, spanning the parent horizontally and filling the
 * vertical space from the back element's bottom down to the parent's bottom.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubLayerBodyConstraint(
    private val backId: ConstrainedLayoutReference,
    private val margin: Dp,
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // fillToConstraints makes the height whatever gap remains between the two vertical
            // links after both margins.
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(backId.bottom, margin = margin)
            bottom.linkTo(parent.bottom, margin = bottomMargin)
            end.linkTo(parent.end)
        }
    }
}
