/*
 * Pins an item to the parent's top end corner, margin16 from the top and margin15 from the end,
 * both Floats converted to dp.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * PlacemarkMarginConstraints
 *
 * Pins an item to the top end of the parent
 */
class PlacemarkMarginConstraints(
    private val margin16: Float,
    private val margin15: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            top.linkTo(parent.top, margin = margin16.dp)
            end.linkTo(parent.end, margin = margin15.dp)
        }
    }
}
