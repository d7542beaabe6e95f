/*
 * Handles each vertical drag step on the list: it moves the shared offset opposite to the drag and
 * records SLIDING or CLOSE in the shared touch-event state.
 */
package com.esri.earth.identify.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

class IdentifyContainersListDragChange(
    private val offsetState: MutableState<Float>,
    private val touchEventState: MutableState<IdentifyTouchEvent>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Subtracting makes an upward drag raise the offset: an offset of 0 and a dragAmount of
        // -12 give 12.
        offsetState.value = offsetState.value - dragAmount
        // Dragging upwards slides the panel open, downwards closes it
        if (dragAmount < 0) {
            touchEventState.value = IdentifyTouchEvent.SLIDING
        } else {
            // A drag amount of exactly zero also ends up here and sets CLOSE.
            touchEventState.value = IdentifyTouchEvent.CLOSE
        }
    }
}
