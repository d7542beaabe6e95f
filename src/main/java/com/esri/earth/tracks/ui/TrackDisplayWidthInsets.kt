/*
 * Constraint block that stretches an element across the parent's width, margin8 in from both
 * sides, with its bottom margin60 above the parent's bottom. The top and height are left unset.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class TrackDisplayWidthInsets(
    private val margin8: Dp,
    private val margin60: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The width becomes the parent width minus both margins; for example, a 360dp parent with
        // margin8 of 8dp gives 344dp.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(anchor = constrainAs.parent.start, margin = margin8)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end, margin = margin8)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom, margin = margin60)
    }
}
