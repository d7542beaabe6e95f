/*
 * Fills a lazy list with one row per layer entity, followed by a spacer. Each row's click hides
 * the table of contents through the main view model read from a thread-local. For a group layer,
 * the click also loads its sublayers, hides the main content and shows the sublayer panel. In
 * every case it then flies to the layer.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R

internal class TOCLayerListContent(
    private val list: SnapshotStateList<EarthLayerEntity>,
    private val subLayerViewModel: SubLayerViewModel,
    private val vm: TOCLayerViewModel
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // One extra trailing item serves as bottom spacing
        lazyColumn.items(list.size + 1) { i ->
            if (i < list.size) {
                val earthLayerEntity = list[i]
                TOCLayerItemContainer(
                    earthLayerEntity = earthLayerEntity,
                    onItemClick = {
                        (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value =
                            false
                        if (earthLayerEntity.isGroup) {
                            // The sublayers are loaded before the sublayer panel is made visible.
                            subLayerViewModel.loadData(earthLayerEntity)
                            (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value =
                                false
                            (mainViewModelThreadLocal.get() as MainViewModel).kmlSubLayerVisible.value =
                                true
                        }
                        vm.flyTo(earthLayerEntity)
                    }
                )
            } else {
                Spacer(
                    modifier = Modifier.height(dimensionResource(id = R.dimen.dp_96))
                )
            }
        }
    }
}
