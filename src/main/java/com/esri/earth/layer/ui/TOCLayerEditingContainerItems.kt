/*
 * Adds one TOCLayerEditingItem per dataList entry to a LazyColumn, each with a click callback that
 * flips that entry's delete mark and updates the view model.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.TOCLayerViewModel

/**
 * TOCLayerEditingContainer内的LazyColumn子项
 */
class TOCLayerEditingContainerItems(
    private val dataList: SnapshotStateList<EarthLayerEntity>,
    private val tocLayerViewModel: TOCLayerViewModel
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(
            count = dataList.size,
            key = null,
            itemContent = { index ->
                val entity = dataList[index]
                val function = remember(dataList, index, tocLayerViewModel) {
                    {
                        dataList[index].isDelete.value =
                            !dataList[index].isDelete.value
                        // After the toggle, marks editing as active, then refreshes select-all
                        // status and deletion state.
                        tocLayerViewModel.isEditingLayer.value = true
                        tocLayerViewModel.selectedAllStatus()
                        tocLayerViewModel.updateDeleting()
                    }
                }
                TOCLayerEditingItem(entity, index, function)
            }
        )
    }
}
