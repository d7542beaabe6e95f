/*
 * Sets the scene basemap when the flag is set, preferring the repository's app-link entity and
 * otherwise using the injected imagery basemap. The chosen entity is then pushed to
 * currentBasemapFlow.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import com.esri.earth.scene.SceneManager

class DefaultBasemapCollector(private val repository: BasemapRepository, private val imageryBasemap: Basemap) {
    // When flag is set, applies the app-link basemap if present, otherwise the imagery basemap
    suspend operator fun invoke(flag: Boolean) {
        if (flag) {
            val entity = repository.appLinkBasemapEntity
            if (entity != null) {
                // If no scene is loaded, the safe call skips the assignment, but the entity is
                // still emitted.
                SceneManager.instance.scene?.basemap = entity.basemap
                repository.currentBasemapFlow.emit(entity)
            } else {
                SceneManager.instance.scene?.basemap = imageryBasemap
                // Unlike the app-link branch, this one stores the entity as current before
                // emitting. A missing item id becomes the text "null".
                repository.currentBasemapEntity =
                    BasemapItemEntity(imageryBasemap, imageryBasemap.item?.itemId.toString())
                repository.currentBasemapFlow.tryEmit(repository.currentBasemapEntity!!)
            }
        }
    }
}
