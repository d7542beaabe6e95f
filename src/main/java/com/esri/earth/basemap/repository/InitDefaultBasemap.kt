/*
 * Loads the given basemap; if it loads, waits for the first loaded, useful scene, sets the basemap
 * on that scene and records it in the repository. It then emits it together with the id and
 * thumbnail taken from testBasemapEntity.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapEntity
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.flow.first

internal suspend fun initDefaultBasemapFromJson(
    basemap: Basemap?,
    basemapRepository: BasemapRepository,
    testBasemapEntity: BasemapEntity
) {
    basemap?.load()
    if (basemap?.loadStatus?.value == LoadStatus.Loaded) {
        // Waits for the first useful scene and applies the basemap to it once.
        SceneManager.instance.sceneLoadFlow.first { sceneLoaded ->
            sceneLoaded && SceneManager.instance.isCurrentSceneUseful()
        }
        SceneManager.instance.scene?.basemap = basemap
        basemapRepository.currentBasemap = basemap

        // Unlike the other handler, the id and thumbnail come from testBasemapEntity's current
        // basemap, not from the basemap's own item.
        basemapRepository.currentBasemapFlow.tryEmit(BasemapItemEntity(basemap,"${testBasemapEntity.currentBasemap?.id}","${testBasemapEntity.currentBasemap?.thumbnailUri}"))

    }
}
