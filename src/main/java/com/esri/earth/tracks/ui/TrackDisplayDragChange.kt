/*
 * Drag callback that reveals the detailed data when a drag step has a zero or negative vertical
 * offset. It only ever sets the flag to true, and the pointer change itself is ignored.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackDisplayDragChange(
    private val viewModel: TrackDisplayViewModel,
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        // An upward (or non-downward) vertical drag shows the detailed data
        if (offset.y <= 0) {
            viewModel.showDetailedData.value = true
        }
    }
}
