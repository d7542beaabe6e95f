/*
 * Constrains a row to start at the thumbnail's end and sit margin8 below the parent's top. With
 * fillToConstraints, its width stretches to whatever space its start and end links leave.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel

private class InfoRowConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val viewModel: DownloadViewModel,
    private val statusImgID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(thumbnailID.end)
        constrainAs.top.linkTo(constrainAs.parent.top, margin8)
        // While isDownloadingSelectedState is true the row reaches the parent's end rather than
        // stopping at the status image's start.
        constrainAs.end.linkTo(if (viewModel.isDownloadingSelectedState.value) {
            constrainAs.parent.end
        }else{
            statusImgID.start
        })
    }
}
