package com.esri.earth.identify.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * A custom implementation of PointerInputEventHandler that handles vertical drag gestures.
 *
 * The [IdentifyDragPointerHandler] class detects vertical drag gestures and writes the result
 * into the provided [offset] and [identifyTouchEvent] states.
 */
class IdentifyDragPointerHandler(
    private val offset: MutableState<Float>,
    private val identifyTouchEvent: MutableState<IdentifyTouchEvent>
) : PointerInputEventHandler {

    /**
     * Detects vertical drag gestures and updates the offset and touch events of an element
     * based on the drag interactions.
     */
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(onDragStart = {
        }, onDragEnd = {
        }, onDragCancel = {
        }) { _, dragAmount ->
            offset.value = offset.value - dragAmount
            when {
                // Only an upward drag marks SLIDING. A zero or downward step falls to CLOSE, so
                // the last step of a gesture decides the event.
                dragAmount < 0 -> {
                    identifyTouchEvent.value = IdentifyTouchEvent.SLIDING
                }

                else -> {
                    identifyTouchEvent.value = IdentifyTouchEvent.CLOSE
                }
            }
        }
    }
}
