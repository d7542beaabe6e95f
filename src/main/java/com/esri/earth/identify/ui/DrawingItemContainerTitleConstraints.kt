/*
 * Constrains a ConstraintLayout child to the parent's top, start and end, and anchors its bottom
 * above titleRef.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class DrawingItemContainerTitleConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // Both top and bottom are linked, so the child sits between the parent's top and
        // titleRef's top, with bottomMargin below it.
        scope.bottom.linkTo(titleRef.top, bottomMargin)
    }
}
