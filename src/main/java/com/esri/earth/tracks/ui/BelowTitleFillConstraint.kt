/*
 * Makes an element fill all the space below a title reference, to the parent's full width and down
 * to its bottom.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowTitleFillConstraint(
    private val titleID: ConstrainedLayoutReference,
    private val  margin16: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Fill-to-constraints stretches both sides between the linked edges, so the element's
            // size comes from the layout, not from its content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(titleID.bottom, margin = margin16)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }

    }

}
