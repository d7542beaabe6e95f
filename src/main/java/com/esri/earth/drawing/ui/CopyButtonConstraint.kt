/*
 * Stretches a composable over the space below viewID, from the parent's start (inset by margin24)
 * to just before copyID.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CopyButtonConstraint(
    private val margin24: Dp,
    private val viewID: ConstrainedLayoutReference,
    private val copyID: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // fillToConstraints makes both dimensions span exactly the gap between the linked edges,
        // less margins.
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
        start.linkTo(parent.start, margin24)
        top.linkTo(viewID.bottom)
        // The margin8 gap keeps this view clear of copyID.
        end.linkTo(copyID.start, margin8)
        bottom.linkTo(parent.bottom)
    }
}
