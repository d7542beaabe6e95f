package com.esri.earth.tracks.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

/**
 * Handles pointer input for the detailed data display that will hide the detailed data display
 * when dragged downward.
 */
internal class DetailedDataPointerHandler(
    private val viewModel: TrackDisplayViewModel
) : (PointerInputChange, Offset) -> Unit {
    /**
     * Handles pointer input in the detailed data display that will hide the detailed data when
     * the vertical movement is not upward.
     *
     * @param change The changes that occurred in the input.
     * @param dragAmount How much movement occurred.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Compose y grows downward, so any downward drag hides the details. Zero also hides them,
        // so a purely horizontal drag closes the display too.
        if (dragAmount.y >= 0) {
            viewModel.showDetailedData.value = false
        }
    }
}
