/*
 * Provides a ConstraintLayout constraint block that anchors an element's start to the thumbnail's
 * end and its top margin4 dp below the owner.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

/**
 * Constraints for an element right of the thumbnail, below the owner.
 */
internal class DownloadedItemOwnerConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val ownerID: ConstrainedLayoutReference,
    private val margin4: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        // No end link or width is set, so the element keeps its default width instead of filling
        // to the parent's end.
        constraints.apply {
            start.linkTo(thumbnailID.end)
            top.linkTo(ownerID.bottom, margin = margin4.dp)
        }
    }
}
