/*
 * Constraint block that stretches a composable between its parent's start and end and anchors its
 * bottom to the parent's bottom, offset by marginBottom.
 */
package com.esri.earth.guid

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Layout guide page bottom part
 */
internal class GuideBottomConstraint(private val marginBottom: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, margin = marginBottom)
        }
    }
}
