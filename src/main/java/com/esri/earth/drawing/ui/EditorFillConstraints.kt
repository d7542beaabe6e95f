/*
 * Stretches an element to fill the parent below a top gap of margin44.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class EditorFillConstraints(val margin44: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            // Both dimensions come from the links below: the full parent width, and the parent
            // height less margin44.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(parent.top, margin44)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
