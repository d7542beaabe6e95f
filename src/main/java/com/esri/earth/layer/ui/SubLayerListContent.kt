/*
 * Fills a lazy list with one TOCLayerItemContainer per entry of the view model's current sub-layer
 * group. Choosing an entry sets the main view model's tocVisible to false, clears
 * isOpeningSubLayer and flies to that entry.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.lazy.LazyListScope

import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

class SubLayerListContent(
    private val vm: TOCLayerViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // currentSubLayerGroup must be set before the list is built, because a null group throws
        // here.
        val selectedSubLayerGroup = vm.currentSubLayerGroup!!
        val model = vm
        lazyColumn.items(selectedSubLayerGroup.subList.size) {
            val entity = selectedSubLayerGroup.subList[it]
            // Each row's navigate callback captures its own entity, and it reads the main view
            // model from a thread-local that must hold one when the callback runs.
            TOCLayerItemContainer(
                tocLayerEntity = entity,
                subLayerGroupEntity = vm.currentSubLayerGroup,
                onNavigateSubLayer = {
                    (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = false
                    model.isOpeningSubLayer.value = false
                    model.flyTo(entity)
                }
            )
        }
    }
}
