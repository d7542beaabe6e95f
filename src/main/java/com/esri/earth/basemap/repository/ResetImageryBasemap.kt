/*
 * Loads the imagery basemap and applies it to the scene, currentBasemap and currentBasemapFlow
 * only when it reaches Loaded and the scene is useful. A null input or a failed load changes
 * nothing and is not retried.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager

/**
 * reset the world imagery basemap of the scene
 */
suspend fun resetImageryBasemap(imageryBasemap: Basemap?, repository: BasemapRepository) {
    imageryBasemap?.load()
    if (imageryBasemap?.loadStatus?.value == LoadStatus.Loaded &&
        SceneManager.instance.isCurrentSceneUseful()) {
        SceneManager.instance.scene?.basemap = imageryBasemap
        repository.currentBasemap = imageryBasemap
        repository.currentBasemapFlow.tryEmit(
            BasemapItemEntity(
                imageryBasemap,
                imageryBasemap.item?.itemId.toString()
            )
        )
    }
}
