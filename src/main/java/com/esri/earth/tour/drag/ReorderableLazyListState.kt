package com.esri.earth.tour.drag

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/** An item's place in the list while it is reordered. */
data class ItemPosition(val index: Int, val key: Any?)

/**
 * Drag state of a reorderable LazyRow/LazyColumn: the long-pressed item follows the pointer, and each
 * time its centre passes another item, onMove is called to swap them in the caller's list. onDragEnd
 * gets the item's first and last index when the pointer is released.
 */
class ReorderableLazyListState(
    val listState: LazyListState,
    private val onMove: (ItemPosition, ItemPosition) -> Unit,
    private val onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)?,
) {
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set
    private var startIndex = -1
    private var startOffset = 0
    private var draggedDistance by mutableStateOf(0f)

    private val isVertical get() = listState.layoutInfo.orientation == Orientation.Vertical

    /** How far the dragged item is drawn from its laid-out place, along the list. */
    val draggingItemOffset: Float
        get() {
            val info = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == draggingItemKey } ?: return 0f
            return startOffset + draggedDistance - info.offset
        }

    internal fun onDragStart(offset: Offset): Boolean {
        val position = (if (isVertical) offset.y else offset.x).toInt() + listState.layoutInfo.viewportStartOffset
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { position in it.offset..(it.offset + it.size) }
            ?: return false
        draggingItemKey = item.key
        draggingItemIndex = item.index
        startIndex = item.index
        startOffset = item.offset
        draggedDistance = 0f
        return true
    }

    internal fun onDrag(delta: Offset) {
        val key = draggingItemKey ?: return
        draggedDistance += if (isVertical) delta.y else delta.x
        val items = listState.layoutInfo.visibleItemsInfo
        val current = items.firstOrNull { it.key == key } ?: return
        val middle = startOffset + draggedDistance + current.size / 2f
        val target = items.firstOrNull { it.key != key && middle.toInt() in it.offset..(it.offset + it.size) } ?: return
        val from = ItemPosition(current.index, current.key)
        draggingItemIndex = target.index
        onMove(from, ItemPosition(target.index, target.key))
    }

    internal fun onDragStop() {
        val end = draggingItemIndex
        val start = startIndex
        draggingItemKey = null
        draggingItemIndex = null
        draggedDistance = 0f
        if (end != null) onDragEnd?.invoke(start, end)
    }

    internal fun isDragging(key: Any?): Boolean = draggingItemKey != null && draggingItemKey == key
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyListState {
    val move by rememberUpdatedState(onMove)
    val end by rememberUpdatedState(onDragEnd)
    return remember(listState) {
        ReorderableLazyListState(listState, { from, to -> move(from, to) }, { from, to -> end?.invoke(from, to) })
    }
}
