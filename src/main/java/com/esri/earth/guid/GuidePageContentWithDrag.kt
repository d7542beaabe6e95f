/*
 * Reports only the horizontal part of each drag step to the listener, converted from pixels to dp;
 * vertical movement is ignored.
 */
package com.esri.earth.guid

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectPointerDrag(dragEventListener: (Float) -> Unit) {
    detectDragGestures(
        onDrag = { _, dragAmount ->
            dragEventListener(dragAmount.x.toDp().value)
        }
    )
}
