/*
 * Puts an element below a title reference, with its start edge on the title's start and the given
 * margin as the gap. No size is set, so the element keeps its default size.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTitleStartAltConstraint(
    private val titleID: ConstrainedLayoutReference,
    private val  margin4: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(titleID.start)
            top.linkTo(titleID.bottom, margin = margin4)
        }

    }

}
