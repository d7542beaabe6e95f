package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope

/**
 * [ConstrainTopToParentTop] - Constrains a [ConstrainScope] (e.g. a UI component) in
 * a ConstraintLayout by linking its top to the top of its parent container.
 *
 * This function simplifies positioning by ensuring the top edge of the target component
 * aligns with the top edge of its parent.
 */
object ConstrainTopToParentTop:
    (ConstrainScope) -> Unit {
    /**
     * Only the top edge is linked, so this block sets no horizontal position, width or bottom. The
     * element's height comes from its content.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
    }
}
