/*
 * Constraint block that pins an element to its parent's bottom-end corner, margin8 from the end
 * and margin30 from the bottom, leaving its size unchanged.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TrackDisplayEndBottomInset(
    private val margin8: Dp,
    private val margin30: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(anchor = constrainAs.parent.end, margin = margin8)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom, margin = margin30)
    }
}
