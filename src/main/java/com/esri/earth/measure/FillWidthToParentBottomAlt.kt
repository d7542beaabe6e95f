package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * [FillWidthToParentBottomAlt] - Stretches a UI element horizontally to fill the width of its parent,
 * and anchors it to the bottom of the parent.
 *
 * Alternative version of [FillWidthToParentBottom] with an identical layout.
 *
 * Layout behavior:
 * - `width` → [Dimension.fillToConstraints] to expand to available space.
 * - `start`, `end`, `bottom` → Linked to parent's respective edges.
 */
object FillWidthToParentBottomAlt:
    (ConstrainScope) -> Unit {
        
    /**
     * These links match FillWidthToParentBottom, but the two objects are separate. Editing one
     * leaves the other unchanged.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // The width comes from the start and end links. With no top link, the height wraps content
        // at the parent's bottom.
        width = Dimension.fillToConstraints
        start.linkTo(anchor = parent.start)
        end.linkTo(anchor = parent.end)
        bottom.linkTo(anchor = parent.bottom)
    }
}
