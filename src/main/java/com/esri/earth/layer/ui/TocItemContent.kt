/*
 * Renders one lazy-list slot per index. An index inside the layer list shows TOCLayerItemContainer
 * for that layer; any later index shows a fixed spacer. A click sets tocVisible to false on the
 * MainViewModel from mainViewModelThreadLocal. For a group layer it also loads the sub-layers and
 * switches from the main content to the KML sub-layer view. In every case it then calls flyTo on
 * vm.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R

internal class TocItemContent(
    private val list: SnapshotStateList<EarthLayerEntity>,
    private val subLayerViewModel: SubLayerViewModel,
    private val vm: TOCLayerViewModel
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // Any index at or past list.size falls to the spacer, so the spacer appears only if the
        // caller asks for a slot beyond the last layer.
        if (index < list.size) {
            val layer = list[index]
            val viewModel2 = subLayerViewModel
            val vm2 = vm
            // The handler is remembered with the layer and both view models as keys, so a row
            // keeps the same lambda until one of them changes.
            val onItemClick: () -> Unit = remember(layer, viewModel2, vm2) {
                {
                    (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = false
                    if (layer.isGroup) {
                        viewModel2.loadData(layer)
                        (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = false
                        (mainViewModelThreadLocal.get() as MainViewModel).kmlSubLayerVisible.value = true
                    }
                    // flyTo runs for every layer, grouped or not, after the visibility flags are
                    // set.
                    vm2.flyTo(layer)
                    Unit
                }
            }
            TOCLayerItemContainer(earthLayerEntity = layer, onItemClick = onItemClick)
        } else {
            // Trailing space below the last layer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_96)))
        }
    }
}
