/*
 * Pins a composable between the parent's start edge and the start of the divider reference, and
 * fillToConstraints makes its width exactly that gap, so it fills the left pane.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PointEditorLeftPaneConstraint(private val divideId: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(divideId.start)
    }
}
