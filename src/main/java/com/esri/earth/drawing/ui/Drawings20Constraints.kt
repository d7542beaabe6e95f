package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Fill the width between the parent's start and end and constrain the bottom to the parent's bottom.
 */
private object Drawings20Constraints : (ConstrainScope) -> Unit {
    /**
     * Width fills the span between the start and end links. Top is unlinked, so the component sits
     * on the parent's bottom.
     */
    override fun invoke(constraints: ConstrainScope): Unit = constraints.run {
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
