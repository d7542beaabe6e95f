/*
 * Provides a ConstraintLayout constraint block that places an element under the title, starting at
 * the thumbnail's end and stretching to the parent's end.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints for an element right of the thumbnail, below the title.
 */
internal class DownloadedItemTitleConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val titleID: ConstrainedLayoutReference,
    private val margin4: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            // fillToConstraints sets the width to the gap between the thumbnail end and the parent
            // end.
            width = Dimension.fillToConstraints
            start.linkTo(thumbnailID.end)
            // margin4 is a plain Float converted to dp here, so 4f gives a 4 dp gap below the
            // title.
            top.linkTo(titleID.bottom, margin = margin4.dp)
            end.linkTo(parent.end)
        }
    }
}
