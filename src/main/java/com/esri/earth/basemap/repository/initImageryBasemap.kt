package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun initImageryBasemap(
    imageryBasemap: Basemap?,
    coroutineScope: CoroutineScope,
    repository: BasemapRepository
) {
    imageryBasemap?.load()
    // load() suspends until loading ends, so this reads the final status; a failed load launches
    // no collector.
    if (imageryBasemap?.loadStatus?.value == LoadStatus.Loaded) {
        // Apply the imagery basemap once the first useful scene has loaded
        coroutineScope.launch {
            // Runs in the given scope, so this function returns while the wait goes on.
            SceneManager.instance.sceneLoadFlow.first {
                it && SceneManager.instance.isCurrentSceneUseful()
            }
            val scene = SceneManager.instance.scene

            scene?.apply {
                setBasemap(imageryBasemap)
            }
            repository.currentBasemap = imageryBasemap
            // If the basemap has no item, the id becomes the text "null".
            repository.currentBasemapFlow.tryEmit(
                BasemapItemEntity(imageryBasemap,imageryBasemap.item?.itemId.toString())

            )
        }
    }
}
