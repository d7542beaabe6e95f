/*
 * Reads the saved layer workspace JSON (Layer0 for the default scene, Layer1 otherwise), parses it
 * into an OperationalLayer and passes its layer list to loadDataFromWorkspace. Empty or "null"
 * content, or a missing or empty layer list, ends through checkLoadWorkSpaceDone(null, 0) instead.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.scene.SceneManager
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

suspend fun TOCLayerViewModel.readTOCListFromLocalContent() {
    var content: String? = null
    var layer: OperationalLayer
    var listNP: ArrayList<OperationalLayer.Layers>? = null
    val isDefaultScene: Boolean = SceneManager.instance.isDefaultScene.value
    if (!isDefaultScene) {
        // 读取 Layer1 的图层工作空间信息
        content = EarthJsonIOUtils.ReadJsonLayer1Json()
    } else {
        // 读取 Layer0 的图层工作空间信息
        content = EarthJsonIOUtils.ReadJsonLayer0Json()
    }
    if (content == null || !StringHelper.isNotEmpty(content)) {
        checkLoadWorkSpaceDone(null, 0)
        return
    }
    // The literal text "null" is handled like empty content: there is no workspace to load.
    if (StringHelper.equals("null", content)) {
        checkLoadWorkSpaceDone(null, 0)
        return
    }
    layer = gson.fromJson(content, OperationalLayer::class.java)
    listNP = layer.layers as? ArrayList<OperationalLayer.Layers>
    if (listNP != null && listNP.isNotEmpty()) {
        // A null version becomes the text "null" through toString, so it is treated as "0" before
        // the comparison.
        var version = layer.version.toString()
        if (version.isEmpty() || StringHelper.equals("null", version)) {
            version = "0"
        }
        // 版本比较结果为真时反转图层顺序
        if (PackTools.compareVersion(version, "2.4.0")) {
            listNP.reverse()
        }
    } else {
        checkLoadWorkSpaceDone(null, 0)
        return
    }
    // Reached only with a non-empty list, already reversed when the version check asked for it.
    loadDataFromWorkspace(listNP!!)
}
