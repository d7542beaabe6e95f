/*
 * Hands the map to the shared scene manager to turn into a scene, with a view-model-backed
 * callback that receives the outcome.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.ArcGISMap
import com.esri.earth.scene.SceneManager

/**
 * 从ArcGISMap转换即将显示的内容
 *
 */
class ParseArcGISMapSceneOk(private val arcGISMap: ArcGISMap, private val model: TOCLayerViewModel) {
    suspend fun run() {
        val sceneManager = SceneManager.instance
        sceneManager.parseArcGISMapToScene(
            arcGISMap, TOCLayerViewModelOpenArcGISMapOk(
                model
            )
        )
    }
}
