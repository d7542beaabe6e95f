/*
 * Runs Compose vertical drag detection on a pointer input scope. Each drag step goes to a handler
 * that updates the shared offset and touch-event state, and the start, end and cancel callbacks do
 * nothing.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.identifyVerticalDragGestures(
    offset: MutableState<Float>,
    identifyTouchEvent: MutableState<IdentifyTouchEvent>
) {
    detectVerticalDragGestures(
        onDragStart = IdentifyContainersVerticalDragStart,
        onDragEnd = IdentifyContainersVerticalDragEnd,
        onDragCancel = IdentifyContainersVerticalDragCancel,
        onVerticalDrag = IdentifyContainersVerticalDragChange(offset, identifyTouchEvent),
    )
}
