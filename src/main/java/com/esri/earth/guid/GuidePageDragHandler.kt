/*
 * Pointer input handler that passes each horizontal drag delta to the listener in dp, ignoring
 * vertical movement and the change object.
 */
package com.esri.earth.guid

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class GuidePageDragHandler(private val dragEventListener: (Float) -> Unit) :
    PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectDragGestures { change, dragAmount ->
            dragEventListener(
                dragAmount.x.toDp().value
            )
        }
    }
}
