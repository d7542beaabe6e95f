/*
 * Resolves one URL to a workspace layer, loads it, converts it into a group entity for the table
 * of contents and adds it to the model before reporting progress. A missing layer, a
 * non-LayerContent layer or a failed load throws IllegalStateException before anything is added.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.toolkit.layer.CoreGroupLayer

internal suspend fun loadAppLinkUrl(model: TOCLayerViewModel,
    url: String,
    viewpoint: ArrayList<String>,
    waitingForUrlCount: Int
) {
    val coreLayer = model.getWorkspaceLayer(null, url) ?: return throw IllegalStateException()
    // A CoreGroupLayer is unwrapped to its groupLayer, so only that inner group is loaded and
    // converted.
    val layerContent = if (coreLayer is LayerContent) {
        if (coreLayer is CoreGroupLayer) coreLayer.groupLayer else coreLayer
    } else return throw IllegalStateException()

    val loadRet = EarthLayerManager.instance.loadLayer(layerContent as LayerContent)
    if (!loadRet.first) {
        return throw IllegalStateException()
    }

    // group layer
    val layerEntity = model.earthLayerManager.convertToTOCFolderTree(
        layerContent,
        url,
        null
    ) as EarthGroupLayerEntity

    layerEntity.source = url

    model.addLayer(layerEntity, false)

    model.emitAppLinkUrlLoaded(viewpoint, waitingForUrlCount)
}
