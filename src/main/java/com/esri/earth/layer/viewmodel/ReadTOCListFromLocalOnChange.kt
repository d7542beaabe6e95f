package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.sceneview.respository.SceneViewManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Acts only when the basemap changed: it reloads drawings into the current scene view, then
 * rereads the saved TOC workspace on an IO coroutine.
 */
suspend fun TOCLayerViewModel.readTOCListFromLocalOnChange(scope: CoroutineScope, isBasemapChanged: Boolean) {
    if (isBasemapChanged) {
        val sceneView: SceneView = SceneViewManager.instance.sceneView
        MyDrawingsRepository.load(sceneView)
        // NonCancellable keeps the workspace read running even if the scope is cancelled.
        scope.launch(Dispatchers.IO + NonCancellable) {
            readTOCListFromLocalContent()
        }
    }
}
