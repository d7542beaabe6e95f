/*
 * Constraint block that centres an element vertically in its parent, with its end inset from the
 * parent's end by divideMargin.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class DivideConstraints(
    private val divideMargin: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(anchor = parent.top)
            end.linkTo(anchor = parent.end, margin = divideMargin)
            bottom.linkTo(anchor = parent.bottom)
        }
    }
}
