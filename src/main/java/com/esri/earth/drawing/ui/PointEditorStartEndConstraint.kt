/*
 * Links start and end to the parent's edges without setting width, so the composable keeps its own
 * width and sits centered horizontally.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object PointEditorStartEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
