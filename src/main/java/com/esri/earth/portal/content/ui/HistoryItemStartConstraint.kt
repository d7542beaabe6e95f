/*
 * Constraint block that links the start to the parent's start with margin16 and both top and
 * bottom to the parent, centring the element vertically.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryItemStartConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start, margin = margin16)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
