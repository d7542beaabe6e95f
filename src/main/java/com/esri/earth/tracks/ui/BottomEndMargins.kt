/*
 * Pins a composable to its parent's bottom-end corner, with margin90 between its end edge and the
 * parent's end and margin44 between its bottom edge and the parent's bottom.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class BottomEndMargins(private val margin90: Dp, private val margin44: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, margin = margin90)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = margin44)
    }
}
