/*
 * Constraint block that stretches a view across the parent's full width, and vertically from
 * margin16 below summaryID's bottom edge down to the parent's bottom.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SummaryConstraints(private val summaryID: ConstrainedLayoutReference,private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // With fillToConstraints, both sizes come from the four links below rather than from the
        // content.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints

        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(summaryID.bottom, margin16)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
