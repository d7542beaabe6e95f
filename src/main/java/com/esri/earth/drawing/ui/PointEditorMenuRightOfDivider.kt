/*
 * Mirrors the left-side block: the element spans from the divider's end edge to the parent's end
 * edge, with its width stretched to fill that space.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PointEditorMenuRightOfDivider(
    private val divideId: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            width = Dimension.fillToConstraints
            start.linkTo(divideId.end)
            end.linkTo(parent.end)
        }
    }

}
