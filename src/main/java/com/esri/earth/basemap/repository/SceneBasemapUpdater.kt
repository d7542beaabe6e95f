/*
 * Installs a non-null basemap as both the scene default and the current entity, emits it on
 * currentBasemapFlow, then refreshes the TOC basemap list in the given scope. When
 * isNeedSaveToLocal is set, it also persists it.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity
import kotlinx.coroutines.CoroutineScope

class SceneBasemapUpdater(
    private val basemap: Basemap?,
    private val repository: BasemapRepository,
    private val scope: CoroutineScope,
    private val isNeedSaveToLocal: Boolean
) {
    suspend operator fun invoke() {
        // With a null basemap, repository state and the flow are left as they were.
        if (basemap == null) return
        val entity = BasemapItemEntity(basemap, basemap.item?.itemId.toString())
        repository.sceneDefaultBasemap = entity
        repository.currentBasemapEntity = entity
        repository.currentBasemapFlow.emit(entity)
        repository.getTOCBasemapList(scope)
        if (isNeedSaveToLocal) repository.saveBasemapToLocal(entity)
    }
}
