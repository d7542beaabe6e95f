/*
 * Stretches an element horizontally from divideLine to the parent's end edge.
 */
package com.esri.toolkit.widget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

private class UploadPopupDivideLineConstraint(
    private val divideLine: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // With fillToConstraints the width equals the span between the start and end links set
            // just below.
            width = Dimension.fillToConstraints
            start.linkTo(anchor = divideLine)
            end.linkTo(parent.end)
        }
    }
}
