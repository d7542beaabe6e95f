/*
 * Constraint block that stretches an element from the vertical divider anchor to the parent end,
 * using fillToConstraints so its width is exactly that span.
 */
package com.esri.toolkit.widget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class UploadPopupDividerConstraint(
    private val divideLine: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(divideLine)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }

}
