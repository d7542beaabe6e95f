package com.esri.earth.tour.drag

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import androidx.compose.foundation.gestures.Orientation

/**
 * Marks the list as reorderable; onPointer sees every pointer change over the list (not consumed),
 * so the caller can follow where the pointer is.
 */
fun Modifier.reorderable(state: ReorderableLazyListState, onPointer: (PointerInputChange) -> Unit = {}): Modifier =
    this.pointerInput(state) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach(onPointer)
            }
        }
    }

/** Starts dragging the item under the pointer after a long press on the list. */
fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier =
    this.pointerInput(state) {
        detectDragGesturesAfterLongPress(
            onDragStart = { offset -> state.onDragStart(offset) },
            onDrag = { change, dragAmount ->
                change.consume()
                state.onDrag(dragAmount)
            },
            onDragEnd = { state.onDragStop() },
            onDragCancel = { state.onDragStop() },
        )
    }

/**
 * One row of a reorderable list: while it is dragged it is drawn above the others at the pointer's
 * place; content gets whether it is being dragged.
 */
@Composable
fun LazyItemScope.ReorderableItem(
    reorderableState: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = reorderableState.isDragging(key)
    val itemModifier = if (dragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer {
                val offset = reorderableState.draggingItemOffset
                if (reorderableState.listState.layoutInfo.orientation == Orientation.Vertical) translationY = offset
                else translationX = offset
            }
    } else {
        Modifier.animateItem()
    }
    Box(modifier = modifier.then(itemModifier)) {
        content(dragging)
    }
}
