/*
 * Places an element in the parent's top-end corner, margin10 below the top edge and margin6 in
 * from the end edge.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class EditorEndConstraints(val margin10: Dp, val margin6: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top, margin10)
            end.linkTo(parent.end, margin6)
        }
    }
}
