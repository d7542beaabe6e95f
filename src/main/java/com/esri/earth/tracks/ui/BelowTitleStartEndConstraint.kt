/*
 * Stretches an element across the parent's full width, starting the given margin below a title
 * reference.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowTitleStartEndConstraint(
    private val titleID: ConstrainedLayoutReference,
    private val  margin16: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Only width fills to constraints; no bottom link or height is set, so the height
            // keeps its default.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(titleID.bottom, margin = margin16)
            end.linkTo(parent.end)
        }

    }

}
