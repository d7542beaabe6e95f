/*
 * Fills a lazy list with one TOCLayerItemContainer for each entry in the view model's current
 * sub-layer group. Tapping an entry hides the TOC, leaves sub-layer mode and flies to that entry.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

internal class TOCSubLayerItemsBuilder(private val vm: TOCLayerViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The list is read once, when the items are built. currentSubLayerGroup must be non-null
        // here or the !! throws.
        val actualSubLayers = vm.currentSubLayerGroup!!.subList
        lazyListScope.items(count = actualSubLayers.size) { index ->
            val model = vm
            TOCLayerItemContainer(earthLayerEntity = actualSubLayers[index],
                parentLayerEntity = vm.currentSubLayerGroup) {
                (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = false
                model.isOpeningSubLayer.value = false
                model.flyTo(actualSubLayers[index])
            }
        }
    }
}
