/*
 * Renders one row of a reorderable lazy list. The item at the given index is wrapped in a
 * ReorderableItem keyed by the item's key string. Inside it, a drag-to-dismiss box shows the tour
 * item component, with DefaultDrawer supplying its actions. Horizontal drags go to horizontalDrag
 * together with the shared deleting, deleted, delete-index and x-offset states, so all rows write
 * to the same holders. Taps call onItemClick except while a deletion is in progress.
 */
package com.esri.earth.tour.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.esri.earth.tour.drag.ReorderableItem
import com.esri.earth.tour.drag.ReorderableLazyListState
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.viewmodel.MyToursViewModel

class ReorderableItemContent(
    private val items: List<TourItemActionEntity>,
    private val margin14: Dp,
    private val state: ReorderableLazyListState,
    private val isDeleting: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val rightEdge: Dp,
    private val leftEdge: Dp,
    private val isDeleted: MutableState<Boolean>,
    private val deleteIndex: MutableState<Int>,
    private val currentIndexXValue: MutableState<Float>,
    private val onItemClick: (TourItemActionEntity) -> Unit,
    private val context: Context
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, or the list access throws.
        val item = items[index]
        ReorderableItem(
            reorderableState = state,
            key = item.key.toString(),
            modifier = Modifier.padding(start = 2.dp, top = margin14)
        ) {
            // This modifier is built from the same key and index, and it is applied to the dismiss
            // box below.
            val modifier = rememberReorderableDragModifier(item.key.toString(), index)
            // Horizontal dragging is enabled only when the view model allows dragging and its UI
            // state reports no drag in progress. Each drag result is forwarded with this row's
            // index and item.
            val horizontalState = rememberDragToDismissState(
                isDragEnabled = vm.isDragEnabled.value && !vm.uiState.value.isDragging,
                isDeleting = isDeleting,
                key = item.key.toString(),
                key2 = index
            ) { horizontalDrag(
                index = index,
                actionEntity = it,
                scope = this,
                tourItemActionEntity = item,
                vm = vm,
                isDeleting = isDeleting,
                rightEdge = rightEdge,
                leftEdge = leftEdge,
                currentIndexXValue = currentIndexXValue,
                isDeleted = isDeleted,
                deleteIndex = deleteIndex
            ) }
            // When the path delete icon is tapped, the component notifies the view model and
            // records that item for deletion. It then sets isDeleted, which the component also
            // receives as its selected flag.
            DragToDismissActionBox(
                modifier = modifier,
                state = horizontalState,
                throwThreshold = 0.7f,
                contentAlignment = Alignment.CenterEnd,
                content = {
                    TourItemActionsComponent(
                        actionEntity = item,
                        cornerRadius = 12.dp,
                        isTourItemSelected = isDeleted,
                        vm = vm,
                        mapImageLoader = vm.mapImageLoader,
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(enabled = !isDeleting.value, onClick = { onItemClick(item) }),
                        onPathDeleteClicked = {
                            vm.OnPathDeleteTourIconClick(it, context)
                            vm.setItemsIdsSelectedToDelete(it)
                            isDeleted.value = true
                        },
                        isWidgetsEnable = vm.isWidgetsEnable,
                        isSharedPathEditable = vm.uiState.value.isSharedPathEditable,
                        highlightedTourId = vm.uiState.value.toursContainer.map { it.key },
                        isReorderable = true,
                        isDeleting = isDeleting
                    )
                },
                actions = { DefaultDrawer(item,isDeleting = isDeleting, vm = vm) }
            )
        }
    }
}
