/*
 * Constraint block that links the end to the parent's end with margin16 and both top and bottom to
 * the parent, centring the element vertically.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryItemEndConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(constrain.parent.end, margin = margin16)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
