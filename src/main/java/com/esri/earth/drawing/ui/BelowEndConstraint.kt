/*
 * Constrains a composable below the viewID reference and against the parent's end edge, inset by
 * margin24, for use as a constrainAs block.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowEndConstraint(private val viewID: ConstrainedLayoutReference, private val margin24: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(viewID.bottom)
        end.linkTo(parent.end, margin24)
        // With top and bottom both linked, the view sits between the reference's bottom and the
        // parent's bottom.
        bottom.linkTo(parent.bottom)
    }
}
