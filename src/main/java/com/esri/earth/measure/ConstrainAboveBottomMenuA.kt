package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * [ConstrainAboveBottomMenuA] - Constrains a Compose UI element above the bottom menu.
 *
 * Fills the width of the parent and positions the element above the top of another
 * composable reference, typically a bottom navigation menu.
 *
 * @param bottomMenuA The reference to a UI element (e.g., a bottom menu) that this component
 * should be placed above.
 */
class ConstrainAboveBottomMenuA(
    private val bottomMenuA: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // fillToConstraints takes its width from the start and end links below, so both links must
        // stay.
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // Top is left unlinked, so the height wraps content and the element extends upward from
        // the anchor's top.
        bottom.linkTo(bottomMenuA.top)
    }
}
