/*
 * Replaces the current scene with a web scene and routes the load result to the shared callback.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.ArcGISScene
import com.esri.earth.scene.SceneTypeSource

class ReplaceWebSceneOk(private val model:TOCLayerViewModel,private val scene:ArcGISScene) {
    suspend fun run(){
        model.sceneViewModel.replaceScene(
            scene, SceneTypeSource.WebScene
        ) { loaded ->
            WebSceneLoadedCallback(loaded)
        }
    }
}
