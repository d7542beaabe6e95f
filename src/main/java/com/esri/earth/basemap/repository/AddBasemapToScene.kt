/*
 * Makes a basemap the scene default: it records it on the repository, inserts it into the TOC list
 * at index, sets it as current, emits it and, if asked, saves it locally. A null basemap changes
 * nothing.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import com.esri.earth.basemap.entity.BasemapItemEntity

suspend fun addBasemapToScene(
    basemap: Basemap?,
    repository: BasemapRepository,
    index: Int,
    isNeedSaveToLocal: Boolean
) {
    basemap ?: return
    // Any?.toString() turns a missing item into the id text "null".
    val basemapItemEntity = BasemapItemEntity(basemap, basemap.item?.itemId.toString())
    repository.sceneDefaultBasemap = basemapItemEntity
    // index must lie in 0..size of tocBasemapList, or the list throws IndexOutOfBoundsException.
    repository.tocBasemapList.add(index, basemapItemEntity)
    //update current basemap
    repository.currentBasemap = basemapItemEntity.basemap
    //emit the change
    repository.currentBasemapFlow.emit(basemapItemEntity)
    //save to local
    if (isNeedSaveToLocal) {
        repository.saveBasemapToLocal(basemapItemEntity)
    }
}
