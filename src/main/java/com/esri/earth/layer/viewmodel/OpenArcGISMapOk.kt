/*
 * Builds a scene from the given map, puts it in place of the current scene as a web-map source,
 * closes the waiting indicator, and on success hides the add-data and URL-edit menus and shows the
 * TOC. The main view model is read from a thread-local, so those visibility changes are skipped
 * when none is set on the calling thread.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.toolkit.utils.PackTools
import java.util.concurrent.CancellationException

/**
 * 加入有效的ArcGISMap 实时场景成功
 */
suspend fun TOCLayerViewModel.openArcGISMapOk(arcGISMap: ArcGISMap) {
    try {
        val arcGISScene: ArcGISScene? =
            SceneManager.instance.parseArcGISMapToScene(arcGISMap)
        if (arcGISScene == null) {
            // If no scene can be made from the map, nothing is replaced and only the waiting
            // indicator is closed.
            PackTools.CloseWaiting()
            return
        }
        val status: Boolean =
            sceneViewModel.replaceScene(arcGISScene, SceneTypeSource.WebMap)
        PackTools.CloseWaiting()
        if (status) {
            val mainViewModel: MainViewModel? =
                mainViewModelThreadLocal.get()
            if (mainViewModel != null) {
                mainViewModel.addDataMenuVisitableState.value = false
                mainViewModel.tocVisible.value = true
                mainViewModel.menuEditUrlVisitableStage.value = false
            }
        }
    } catch (ce: CancellationException) {
        // Cancellation is rethrown here so that the general catch below does not swallow it and
        // stop the coroutine from ending.
        throw ce
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
