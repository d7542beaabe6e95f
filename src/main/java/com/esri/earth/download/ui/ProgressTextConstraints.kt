/*
 * Constrains a composable to start at the thumbnail's end and sit margin4 below progressTextID's
 * bottom. It fills the width left between its start and end links.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel

private class ProgressTextConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val progressTextID: ConstrainedLayoutReference,
    private val margin4: Dp,
    private val viewModel: DownloadViewModel,
    private val statusImgID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(thumbnailID.end)
        constrainAs.top.linkTo(progressTextID.bottom, margin4)
        // With isDownloadingSelectedState true it extends to the parent's end; otherwise it stops
        // at the status image's start, and no end margin is set here.
        constrainAs.end.linkTo(if (viewModel.isDownloadingSelectedState.value) {
            constrainAs.parent.end
        }else{
            statusImgID.start
        })
    }
}
