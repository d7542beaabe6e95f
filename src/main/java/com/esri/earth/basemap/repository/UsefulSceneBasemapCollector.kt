/*
 * Applies the same app-link-or-imagery choice as DefaultBasemapCollector, gated on the scene
 * manager reporting the current scene as useful. The chosen basemap goes onto the scene, and its
 * entity is emitted on currentBasemapFlow.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager

class UsefulSceneBasemapCollector(private val repository: BasemapRepository, private val imageryBasemap: Basemap) {
    // Same as DefaultBasemapCollector, but only acts when the current scene is useful
    suspend operator fun invoke(flag: Boolean) {
        // Both conditions must hold; if either is false, neither the scene nor the repository
        // changes.
        if (flag && SceneManager.instance.isCurrentSceneUseful()) {
            val entity = repository.appLinkBasemapEntity
            if (entity != null) {
                SceneManager.instance.scene?.basemap = entity.basemap
                repository.currentBasemapFlow.emit(entity)
            } else {
                SceneManager.instance.scene?.basemap = imageryBasemap
                // A basemap without an item yields the id text "null", since toString is called on
                // a nullable value.
                repository.currentBasemapEntity =
                    BasemapItemEntity(imageryBasemap, imageryBasemap.item?.itemId.toString())
                repository.currentBasemapFlow.tryEmit(repository.currentBasemapEntity!!)
            }
        }
    }
}
