/*
 * Constrains the progress row to start after progressTextID and sit margin15 below titleID. It
 * stretches to fill the width that its start and end links allow.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel

private class ProgressRowConstraints(
    private val progressTextID: ConstrainedLayoutReference,
    private val titleID: ConstrainedLayoutReference,
    private val margin15: Dp,
    private val viewModel: DownloadViewModel,
    private val statusImgID: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(progressTextID.end)
        constrainAs.top.linkTo(titleID.bottom, margin15)
        // The end target switches on isDownloadingSelectedState: the parent's end while it is
        // true, otherwise the status image's start. margin8 applies in both cases.
        constrainAs.end.linkTo(if (viewModel.isDownloadingSelectedState.value) {
            constrainAs.parent.end
        }else{
            statusImgID.start
        }, margin8)
    }
}
