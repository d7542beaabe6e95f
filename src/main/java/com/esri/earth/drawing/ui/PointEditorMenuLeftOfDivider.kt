/*
 * Lays out an element between the parent's start edge and the divider's start edge, stretching its
 * width to fill exactly that gap; used as a constrainAs block.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PointEditorMenuLeftOfDivider(
    private val divideId: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(divideId.start)
        }
    }
}
