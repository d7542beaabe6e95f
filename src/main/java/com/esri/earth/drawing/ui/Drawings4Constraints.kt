package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constrain all four sides of a component to the containing constraint layout.
 */
private object Drawings4Constraints : (ConstrainScope) -> Unit {
    /**
     * No dimension is set, so the component keeps its own size and is centered by the opposing
     * links.
     */
    override fun invoke(constraints: ConstrainScope) = constraints.run {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
