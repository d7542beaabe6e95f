/*
 * Unwraps layer content to a Layer, loads and registers it, builds a table-of-contents group
 * entity, then parses KML, stores and saves it, optionally flies to it and sets up the time
 * slider. Returns null on success; any failure, whether thrown or reported by the manager, becomes
 * a new bare Exception.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.toolkit.layer.CoreGroupLayer

internal suspend fun TOCLayerViewModel.addLayer4(
    layerContent: LayerContent?,
    newPortalItem: PortalItem?,
    layerURL: String,
    isVisibility: Boolean,
    isShowFlyTo: Boolean,
    isFromPortal: Boolean
): Exception? {
    // A CoreGroupLayer yields its inner groupLayer; null or non-Layer content fails at once.
    val coreLayer = when (layerContent) {
        is CoreGroupLayer -> layerContent.groupLayer
        else -> layerContent
    } as? Layer ?: return Exception()

    try {
        coreLayer.load().getOrThrow()
        val result = earthLayerManager.loadLayer(coreLayer)

        if (!result.first) {
            return Exception()
        }

        // Portal items are stored as JSON; otherwise the raw URL string is kept.
        val urlData = newPortalItem?.toJson() ?: layerURL
        val layerName = if (layerContent is CoreGroupLayer) {
            layerContent.groupName
        } else {
            ""
        }

        val groupLayer = earthLayerManager.convertToTOCFolderTree(
            coreLayer,
            urlData,
            newPortalItem,
            layerName,
            isVisibility
        ) as EarthGroupLayerEntity

        parseKmlEntity(groupLayer)
        earthLayerManager.addLayer(groupLayer)
        saveTOCListToLocal()

        if (isShowFlyTo) {
            flyTo(groupLayer)
        }

        setupTimeSlider(groupLayer, isFromPortal)

        return null
    } catch (e: Exception) {
        return Exception()
    }
}
