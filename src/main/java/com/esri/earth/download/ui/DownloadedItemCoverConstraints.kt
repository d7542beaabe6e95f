/*
 * Provides a ConstraintLayout constraint block as a reusable function value. It places an element
 * margin8 dp below the parent's top, starting at the thumbnail's end and stretching to the
 * parent's end.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

/**
 * Constraints for an element right of the thumbnail at the top of the row.
 */
internal class DownloadedItemCoverConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val margin8: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            // fillToConstraints makes the width exactly the gap between the thumbnail end and the
            // parent end.
            width = Dimension.fillToConstraints
            start.linkTo(thumbnailID.end)
            top.linkTo(parent.top, margin = margin8.dp)
            end.linkTo(parent.end)
        }
    }
}
