/*
 * Centers an element between the parent's start and end edges and places it margin8 below the
 * parent's top.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class EditorTopConstraints(val margin8: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top, margin8)
            end.linkTo(parent.end)
        }
    }
}
