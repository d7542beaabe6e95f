/*
 * Callback run with a layer's time flag, where false does nothing. On true it hides the main
 * content and records the layer for the time slider. It then shows either the mini slider, filled
 * in the background, or the full slider.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.main.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 *  回调，设置当前Layer 的 时间轴
 *
 */
class SetupTimeSliderCallback(mainViewModel: MainViewModel, mEntity:EarthLayerEntity, isFromPortal:Boolean,scope: CoroutineScope) :
    (Boolean) -> Unit {

    private val isFromPortal = isFromPortal

    private val mainVM = mainViewModel
    private val entity = mEntity
    private val scope =scope
    override fun invoke(boolean: Boolean) {
        if (!boolean) return
        mainVM.mainContentVisible.value = false
        mainVM.timeSliderLayer = entity.coreLayer as Layer
        // The mini slider appears only when the portal stage is showing and the layer came from
        // the portal, and every other case shows the full slider.
        if (mainVM.portalContentVisitableStage.value) {
            //来源到门户，则 设置小时间轴
            if (isFromPortal) {
                mainVM.timeSliderMiniVisible.value = true
                val content: LayerContent? = entity.coreLayer
                // With no layer, the mini slider is still shown but left unfilled.
                if (content != null) {
                    scope.launch {
                        SetupTimeSliderLayerAction(mainVM, content).run()
                    }

                }
            } else {
                mainVM.timeSliderVisible.value = true
            }
        } else {
            //条件否则，来到SceneView 则设置完整的时间轴
            mainVM.timeSliderVisible.value = true
        }
    }
}
