/*
 * Once a scene is usable, reloads saved drawings into the scene view and starts restoring the
 * saved layer list in the background.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.sceneview.respository.SceneViewManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * 加载之前的图层列表
 *
 */
class SceneUsefulLauncher(private val model:TOCLayerViewModel,private val scope:CoroutineScope) {
    suspend fun run(useful: Boolean) {
        if (!useful) return
        if (model.sceneViewModel.isSceneUseful.value) {
            val sceneView: SceneView = SceneViewManager.instance.sceneView
            MyDrawingsRepository.load(sceneView)
        }

        //加载之前的图层列表
        scope.launch(
            Dispatchers.IO + NonCancellable
        ) {
            // The launch uses IO and is not cancellable, so the restore still finishes if the
            // scope is cancelled, and run returns without waiting for it.
            ReadTOCListFromLocalAction(model).run()
        }
    }

}
