package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * [ConstrainAboveBottomMenuB] - Constrains a Compose UI element above the bottom menu B.
 *
 * This utility allows flexible placement of components in your measure screen by positioning
 * them directly above another component identified by a [ConstrainedLayoutReference].
 *
 * @param bottomMenuB Reference to the anchor element (e.g., bottom bar).
 */
class ConstrainAboveBottomMenuB(
    private val bottomMenuB: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        // The width spans the parent, derived from the start and end links that follow.
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // No top link is set, so the element's height comes from its content above bottomMenuB.
        bottom.linkTo(bottomMenuB.top)
    }
}
