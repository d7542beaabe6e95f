/*
 * Loads an imagery basemap and, if it is Loaded at once while the current scene is useful, applies
 * it to the scene, stores it as current and publishes it.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager

internal suspend fun observeResetImageryBasemap(
    imageryBasemap: Basemap?,
    repository: BasemapRepository
) {
    imageryBasemap?.load()
    // Status is read once, with no waiting or retry.
    if (imageryBasemap?.loadStatus?.value == LoadStatus.Loaded && SceneManager.instance.isCurrentSceneUseful()) {
        SceneManager.instance.scene?.apply {
            setBasemap(imageryBasemap)
        }
        repository.currentBasemap = imageryBasemap

        repository.currentBasemapFlow.tryEmit(
            BasemapItemEntity(
                imageryBasemap,
                "${imageryBasemap?.item?.itemId}"
            )
        )

    }
}
