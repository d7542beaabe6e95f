package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Applies parent-relative constraints linking the component's start, top, end and bottom edges
 * to the parent's corresponding edges.
 *
 * This object is typically used with Jetpack Compose's `ConstraintLayout`.
 */
object ConstrainToParent: (ConstrainScope) -> Unit {

    /**
     * No width or height Dimension is set, so the element keeps its own size and is centred
     * between opposite links.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
