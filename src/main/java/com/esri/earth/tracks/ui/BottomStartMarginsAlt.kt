/*
 * Pins a composable to its parent's bottom-start corner: its start edge sits margin110 in from the
 * parent's start, and its bottom sits margin64 up from the parent's bottom.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class BottomStartMarginsAlt(private val margin110: Dp, private val margin64: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin110)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = margin64)
    }
}
