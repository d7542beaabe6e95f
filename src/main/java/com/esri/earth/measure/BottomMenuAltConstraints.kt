/*
 * Constraint lambda that stretches a child across the parent's full width and rests its bottom on
 * bottomMenu's top edge, leaving the top free so height stays the child's own.
 */
package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BottomMenuAltConstraints(private val bottomMenu: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Width follows the start and end links below; without this the child keeps its
            // measured width and is centred between them.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(bottomMenu.top)
        }
    }
}
