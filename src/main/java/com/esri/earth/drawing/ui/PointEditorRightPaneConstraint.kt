/*
 * Mirrors the left-pane constraint: it links start to the divider's end and end to the parent's
 * end, and fillToConstraints makes its width exactly that right-hand gap.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PointEditorRightPaneConstraint(private val divideId: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(divideId.end)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
