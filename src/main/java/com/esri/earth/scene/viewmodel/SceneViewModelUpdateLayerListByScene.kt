/*
 * Rebuilds the opened-layer list from the current scene's operational layers, and returns early
 * when there is no scene.
 */
package com.esri.earth.scene.viewmodel

import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.scene.SceneManager

suspend fun SceneViewModel.updateLayerListByScene(){
    val scene = SceneManager.instance.scene ?: return
    val layers = mutableListOf<EarthLayerEntity>()
    scene.operationalLayers.forEach {
        val layerTree = EarthLayerManager.instance.convertToTOCFolderTree(it, false)
        // Null trees are skipped. Inserting at 0 reverses the order, so A, B, C becomes C, B, A.
        layerTree?.let { tree ->
            layers.add(0, tree)
        }
    }
    EarthLayerManager.instance.updateUserOpenedLayerList(layers)
}
