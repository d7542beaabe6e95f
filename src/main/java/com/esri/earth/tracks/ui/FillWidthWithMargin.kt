/*
 * Places a composable along the top of its parent, stretched across the width, with margin8 kept
 * from the start, top and end edges. No bottom link or height is set.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class FillWidthWithMargin(private val margin8: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin8)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = margin8)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = margin8)
    }
}
