/*
 * Constraint block that pins an element to the parent's top-end corner, margin16 from the top and
 * margin15 from the end.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.Dp

internal class EndAnchorConstraints(
    private val margin16: Dp,
    private val margin15: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top, margin16)
            end.linkTo(parent.end, margin15)
        }
    }
}
