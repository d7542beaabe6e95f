package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.Layer
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine-based time slider setup.
 *
 * Hides the time slider mini-bar, then uses a callback-based time awareness check
 * to configure it for the given layer.
 *
 * @param earthLayerEntity The layer entity to configure time slider for
 * @param isFromPortal Whether the layer comes from the portal
 */
suspend fun CoroutineScope.setupTimeSliderCoroutine(earthLayerEntity: EarthLayerEntity, isFromPortal: Boolean) {
    // Read from a thread-local, so the result depends on the calling thread.
    val mainViewModel: MainViewModel = mainViewModelThreadLocal.get()
    // Hidden first so the mini-bar stays hidden until the time awareness callback decides.
    mainViewModel.timeSliderMiniVisible.value = false

    LayerHelper.isTimeAware(earthLayerEntity.coreLayer as? Layer) { isTimeAware: Boolean ->
        if (isTimeAware) {
            mainViewModel.timeSliderLayer = earthLayerEntity.coreLayer as? Layer
            // Even for a time-aware layer, the mini-bar becomes visible only when the layer comes
            // from the portal.
            mainViewModel.timeSliderMiniVisible.value = isFromPortal
        } else {
            mainViewModel.timeSliderLayer = null
            mainViewModel.timeSliderMiniVisible.value = false
        }
    }
}
