/*
 * Constraint block that centers an element vertically in its parent and aligns its end to the
 * parent end, inset by the given margin.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class TOCLayerItemEndConstraints(private val endMargin: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end, endMargin)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
