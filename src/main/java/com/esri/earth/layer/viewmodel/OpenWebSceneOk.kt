/*
 * Puts the given web scene in place of the current scene; in the completion callback it closes the
 * waiting indicator and, only on success, hides the add-data and URL-edit menus and shows the TOC.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.ArcGISScene
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneTypeSource
import com.esri.toolkit.utils.PackTools

/**
 * 加入有效的 url 实时场景成功
 */
suspend fun TOCLayerViewModel.openWebSceneOk(scene: ArcGISScene) {
    sceneViewModel.replaceScene(scene, SceneTypeSource.WebScene) { status ->
        PackTools.CloseWaiting()
        if (status) {
            val mainViewModel: MainViewModel? =
                mainViewModelThreadLocal.get()
            // With no main view model set on this thread, menu state stays unchanged.
            if (mainViewModel != null) {
                mainViewModel.addDataMenuVisitableState.value = false
                mainViewModel.tocVisible.value = true
                mainViewModel.menuEditUrlVisitableStage.value = false
            }
        }
    }
}
