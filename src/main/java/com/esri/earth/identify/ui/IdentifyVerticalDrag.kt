/*
 * Pointer handler that listens for vertical drags. Start, end and cancel go to shared callbacks,
 * and each drag step goes to a handler built from the given offset and touch-event states.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectIdentifyVerticalDrag(offset: MutableState<Float>, identifyTouchEvent: MutableState<IdentifyTouchEvent>) {
    detectVerticalDragGestures(
        onDragStart = onDragStart, // Callback when a drag is started.
        onDragEnd = onDragEnd, // Callback when a drag is ended.
        onDragCancel = onDragCancel, // Callback when a drag is cancelled.
        onVerticalDrag = onVerticalDrag(offset, identifyTouchEvent)
    )
}
