/*
 * Stretches an element from the bottom of the element referenced by closeID down to the parent's
 * bottom, with margin16 at the start and bottom and margin10 at the end and top.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints that fill the space of the parent below the element referenced by [closeID].
 */
private class CloseButtonConstraints(
    private val margin16: Dp,
    private val closeID: ConstrainedLayoutReference,
    private val margin10: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // Both dimensions use fillToConstraints, so the size comes from the gaps between the
        // opposing links below, not from the content.
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
        start.linkTo(parent.start, margin = margin16)
        top.linkTo(closeID.bottom, margin = margin10)
        end.linkTo(parent.end, margin = margin10)
        bottom.linkTo(parent.bottom, margin = margin16)
    }
}
