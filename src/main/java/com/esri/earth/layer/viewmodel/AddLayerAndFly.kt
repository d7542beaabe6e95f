/*
 * Loads a layer, registers it with earthLayerManager, turns it into an EarthLayerEntity, then adds
 * it, saves the table of contents, optionally flies to it and sets up the time slider. A null
 * result means success, and any failure comes back as an Exception instead of being thrown.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.helper.DataErrorHelper
import com.esri.toolkit.layer.CoreGroupLayer

suspend fun TOCLayerViewModel.addLayerAndFly(
    layerContent: LayerContent,
    portalItem: PortalItem?,
    url: String,
    isVisibility: Boolean,
    isFly: Boolean,
    isFromPortal: Boolean
): Exception? {
    // A CoreGroupLayer supplies its groupLayer, and any other content must be a Layer. This cast
    // sits outside the try block, so a wrong type is thrown to the caller.
    val layer = if (layerContent is CoreGroupLayer) {
        layerContent.groupLayer
    } else layerContent as Layer
    try {
        layer.load().getOrThrow()
        if (!DataErrorHelper.isLoadSuccess(layer)) {
            return Exception()
        }
        if (!earthLayerManager.loadLayer(layer).first) {
            return Exception()
        }

        // The entity keeps the portal item's JSON when there is one, otherwise the raw url.
        val portalItemString: String = if (portalItem != null) {
            portalItem.toJson()
        } else {
            url
        }
        val groupName = if (layerContent is CoreGroupLayer) {
            layerContent.groupName
        } else {
            ""
        }
        val earthLayerEntity: EarthLayerEntity =
            earthLayerManager.convertToTOCFolderTree(
                layer,
                portalItemString,
                portalItem,
                groupName,
                isVisibility
            )
        parseKmlEntity(earthLayerEntity)
        earthLayerManager.addLayer(earthLayerEntity)
        saveTOCListToLocal()
        if (isFly) {
            flyTo(earthLayerEntity)
        }
        setupTimeSlider(earthLayerEntity, isFromPortal)
        return null
    } catch (e: Exception) {
        return Exception()
    }
}
