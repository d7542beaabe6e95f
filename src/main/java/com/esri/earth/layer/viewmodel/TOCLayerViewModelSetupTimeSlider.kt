/*
 * Chooses which time slider to show for a layer: the mini slider is hidden first, and a time-aware
 * layer then hides the main content, becomes the slider's layer, and gets either the mini slider
 * with a launched layer setup or the full slider.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.Layer
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.portal.mainViewModelThreadLocal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.setupTimeSlider(entity: EarthLayerEntity, isFromPortal: Boolean) {
    val mainViewModel = mainViewModelThreadLocal.get()
    // Reset before the check, so a layer that is not time-aware leaves the mini slider hidden.
    mainViewModel.timeSliderMiniVisible.value = false
    LayerHelper.isTimeAware(entity.coreLayer as? Layer) { timeAware ->
        if (timeAware) {
            mainViewModel.mainContentVisible.value = false
            mainViewModel.timeSliderLayer = entity.coreLayer as Layer
            val isPortalStage = mainViewModel.portalContentVisitableStage.value
            if (isPortalStage) {
                if (isFromPortal) {
                    mainViewModel.timeSliderMiniVisible.value = true
                    entity.coreLayer?.let { coreLayer ->
                        launch {
                            setupTimeSliderLayer(mainViewModel, coreLayer)
                        }
                    }
                } else {
                    // Layers not from the portal get the full slider, as does any time-aware layer
                    // outside the portal stage.
                    mainViewModel.timeSliderVisible.value = true
                }
            } else {
                mainViewModel.timeSliderVisible.value = true
            }
        }
    }
}
