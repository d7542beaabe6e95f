/*
 * Makes an element fill the space below a summary reference, to the parent's full width and
 * bottom, starting the margin below the summary.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SummaryFillConstraint(
    private val summaryID: ConstrainedLayoutReference,
    private val  margin16: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Both sizes fill to constraints, so the element's size comes from the four links
            // below and not from its content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(summaryID.bottom, margin = margin16)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }

    }

}
