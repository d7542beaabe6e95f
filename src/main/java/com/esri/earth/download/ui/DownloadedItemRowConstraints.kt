package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

import com.esri.earth.download.DownloadViewModel

/**
 * Constraints for a row that spans from the parent's start to the delete button
 * while selection mode is on, otherwise to the parent's end.
 */
internal class DownloadedItemRowConstraints(
    private val viewModel: DownloadViewModel,
    private val deleteID: ConstrainedLayoutReference,
    private val margin16: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            // The end target is read from selection state on every apply; margin16 keeps the same
            // gap before either the delete button or the parent end.
            end.linkTo(
                if (viewModel.isDownloadedSelectedState.value) {
                    deleteID.start
                } else {
                    parent.end
                },
                margin = margin16.dp)
        }
    }
}
