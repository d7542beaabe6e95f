package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.flow.collectLatest

private suspend fun initDefaultBasemap(
    basemap: Basemap?,
    basemapRepository: BasemapRepository,
    testBasemapEntity: BasemapEntity
) {
    // A null basemap skips everything, and load() suspends until loading either finishes or fails.
    basemap?.load()
    if (basemap?.loadStatus?.value == LoadStatus.Loaded) {
        // collectLatest suspends until the flow completes, so this keeps reapplying the basemap to
        // every scene that loads.
        SceneManager.getInstance().sceneLoadFlow.collectLatest { sceneLoaded ->
            if (sceneLoaded && SceneManager.getInstance().isCurrentSceneUseful) {
                SceneManager.getInstance().scene?.basemap = basemap
                basemapRepository.currentBasemap = basemap

                testBasemapEntity.id = "e6391fa8ff5c4af9ae5f4d70b47e5525"
                testBasemapEntity.isCurrentBasemap = true
            }
        }

    }
}
