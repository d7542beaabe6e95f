/*
 * Puts an element after a title reference's end edge, with the given margin as the gap.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleStartTopBottomCompactConstraint(
    private val titleID: ConstrainedLayoutReference,
    private val margin4: Dp,
) : (ConstrainScope) -> Unit {


    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(titleID.end, margin = margin4)
            // Linking both top and bottom to the title's edges centers the element vertically on
            // the title.
            top.linkTo(titleID.top)
            bottom.linkTo(titleID.bottom)
        }

    }

}
