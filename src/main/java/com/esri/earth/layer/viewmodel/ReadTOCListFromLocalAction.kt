/*
 * Restores the workspace's saved layer list. It reads the stored JSON for the current scene kind
 * and parses it, then either passes the layers to the view model or reports the load as finished
 * with none.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.scene.SceneManager
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.StringHelper

/**
 * 本地读取 工作空间 layer 图层列表
 *
 */
class ReadTOCListFromLocalAction(private val model: TOCLayerViewModel) {

    suspend fun run() {
        var json: String?
        json = if (!SceneManager.instance.isDefaultScene.value) {
            EarthJsonIOUtils.ReadJsonLayer1Json()
        } else {

            EarthJsonIOUtils.ReadJsonLayer0Json()
        }

        // Null, empty, or the literal text "null" all count as no saved list.
        if (json != null && StringHelper.isNotEmpty(json) && !StringHelper.equals(
                "null",
                json
            )
        ) {
            val jsonLayers = model.gson.fromJson(json, OperationalLayer::class.java)
            val layers = jsonLayers.layers as ArrayList<OperationalLayer.Layers>
            if (layers.isEmpty()) {
                model.checkLoadWorkSpaceDone(null, 0)
            } else {
                model.loadDataFromWorkspace(layers)
            }
        } else {
            model.checkLoadWorkSpaceDone(null, 0)
        }
    }
}
