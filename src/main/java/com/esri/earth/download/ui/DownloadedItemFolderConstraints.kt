/*
 * Provides a ConstraintLayout constraint block that places an element beside the folder image and
 * under the owner element, stretching to the parent's end.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

/**
 * Constraints for an element right of the folder image, below the owner.
 */
internal class DownloadedItemFolderConstraints(
    private val folderImgID: ConstrainedLayoutReference,
    private val margin4: Float,
    private val ownerID: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            width = Dimension.fillToConstraints
            // The one margin4 value serves as both the gap after the folder image and the gap
            // below the owner, converted to dp.
            start.linkTo(folderImgID.end, margin = margin4.dp)
            top.linkTo(ownerID.bottom, margin = margin4.dp)
            end.linkTo(parent.end)
        }
    }
}
