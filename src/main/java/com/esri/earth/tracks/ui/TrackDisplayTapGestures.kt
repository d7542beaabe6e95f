/*
 * Pointer input handler that runs tap detection with TrackDisplayTapDetector as the tap callback,
 * so a tap on the element triggers nothing.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object TrackDisplayTapGestures : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = TrackDisplayTapDetector)
    }
}
