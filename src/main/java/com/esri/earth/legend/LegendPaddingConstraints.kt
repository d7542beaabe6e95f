package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints that stretch an element across the parent's width, [margin32] below its top.
 */
private class LegendPaddingConstraints(
    private val margin16: Dp,
    private val margin32: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        // The width follows the links, so it equals the parent width minus twice [margin16].
        width = Dimension.fillToConstraints
        start.linkTo(parent.start, margin = margin16)
        top.linkTo(parent.top, margin = margin32)
        end.linkTo(parent.end, margin = margin16)
    }
}
