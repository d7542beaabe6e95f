package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * [FillWidthToParentBottom] - Stretches a UI element horizontally to fill the width of its parent,
 * and anchors it to the bottom of the parent.
 *
 * This object is compatible with Jetpack Compose's `ConstraintLayout` and ensures that:
 * - The component expands to respect all parent horizontal constraints.
 * - It aligns at the bottom of its container.
 *
 */
object FillWidthToParentBottom:
    (ConstrainScope) -> Unit {
        
    /**
     * The width comes from the start and end links. With no top link, the height wraps content and
     * the element rests on the parent's bottom.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        width = Dimension.fillToConstraints
        start.linkTo(anchor = parent.start)
        end.linkTo(anchor = parent.end)
        bottom.linkTo(anchor = parent.bottom)
    }
}
