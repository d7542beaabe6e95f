/*
 * Loads a basemap and, each time its status turns Loaded while the current scene is useful,
 * applies it to the scene, stores it as current and publishes it.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapEntity
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.flow.collectLatest

internal suspend fun resetBasemapLoad(
    basemap: Basemap?,
    repository: BasemapRepository,
    basemapEntity: BasemapEntity
) {
    basemap?.load()
    // The call suspends while status collection runs.
    basemap?.loadStatus?.collectLatest {
        if (it == LoadStatus.Loaded) {
            if (SceneManager.instance.isCurrentSceneUseful()) {
                SceneManager.instance.scene?.apply {
                    setBasemap(basemap)
                }
                repository.currentBasemap = basemap

                repository.currentBasemapFlow.tryEmit(
                    BasemapItemEntity(basemap,"${basemapEntity.currentBasemap?.id}",basemapEntity.currentBasemap?.thumbnailUri.toString())

                )
            }
        }
    }
}
