/*
 * Loads a basemap and, once it is Loaded, puts it on the current scene, sets it as the
 * repository's current basemap and emits its entity. If loading fails, it falls back to a basemap
 * parsed afresh from WorldImageryBasemapJson. That basemap is applied directly when already
 * Loaded, or handed to resetImageryBasemap in a new coroutine when NotLoaded.
 */
package com.esri.earth.basemap.repository

import com.sytenix.LoadStatus
import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * reset the basemap of the scene
 */
suspend fun resetBasemap(basemap: Basemap?, repository: BasemapRepository, scope: CoroutineScope) {
    // load() suspends until loading ends; a null basemap skips every branch.
    basemap?.load()
    if (basemap?.loadStatus?.value == LoadStatus.Loaded) {
        if (SceneManager.instance.isCurrentSceneUseful()) {
            SceneManager.instance.scene?.basemap = basemap
            repository.currentBasemap = basemap
            // itemId.toString() yields "null" when the basemap has no item.
            repository.currentBasemapFlow.tryEmit(
                BasemapItemEntity(
                    basemap,
                    basemap.item?.itemId.toString()
                )
            )
        }
    } else if (basemap?.loadStatus?.value is LoadStatus.FailedToLoad){
        //basemap load failed, load a world imagery basemap instead
        val imageryBasemap = Basemap.fromJsonOrNull(WorldImageryBasemapJson)
        //Depending on the load status of the above code, respond differently
        if (imageryBasemap?.loadStatus?.value == LoadStatus.Loaded) {
            if (SceneManager.instance.isCurrentSceneUseful()) {
                SceneManager.instance.scene?.basemap = imageryBasemap
                repository.currentBasemap = imageryBasemap
                repository.currentBasemapFlow.tryEmit(
                    BasemapItemEntity(
                        imageryBasemap,
                        imageryBasemap.item?.itemId.toString()
                    )
                )
            }
        } else if(imageryBasemap?.loadStatus?.value == LoadStatus.NotLoaded) {
            // Launched on scope, so this function returns before the imagery load finishes; any
            // other status leaves the scene unchanged.
            scope.launch {
                //load again
                resetImageryBasemap(imageryBasemap, repository)
            }
        }
    }

}
