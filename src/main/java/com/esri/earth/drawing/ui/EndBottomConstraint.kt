/*
 * Anchors a composable to the parent's bottom-end corner, inset from the end by margin20 and flush
 * with the bottom.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class EndBottomConstraint(private val margin20: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        end.linkTo(parent.end, margin20)
        bottom.linkTo(parent.bottom)
    }
}
