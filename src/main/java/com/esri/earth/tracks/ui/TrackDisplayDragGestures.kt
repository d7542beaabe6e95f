/*
 * Pointer input handler that runs Compose drag detection on the element. Each drag step goes to
 * TrackDisplayDragChange, which can switch the shared view model to show the detailed data.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackDisplayDragGestures(
    private val viewModel: TrackDisplayViewModel,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(onDrag = TrackDisplayDragChange(viewModel = viewModel))
    }
}
