/*
 * Rebuilds one saved operational layer and adds it to the table of contents. The source becomes
 * layer content, through a loaded portal item when the origin is "Item". That content is loaded,
 * turned into a folder tree and passed to addLayerFromLocal. Each failure is thrown rather than
 * returned.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.StringHelper

private suspend fun TOCLayerViewModel.loadWorkspaceLayer(layers: OperationalLayer.Layers): Pair<Boolean, Throwable?> {

    var layerList: Layer?
    // Only layers that originate from a portal item are resolved to one
    val portal = if (StringHelper.equals("Item", layers.origin, true)) {
        // The origin is compared ignoring case; getOrThrow makes a failed item load throw.
        PortalItem.fromJsonOrNull("${layers.source}", PortalMangerRepository.instance.currentPortal!!)?.apply {
            load().getOrThrow()
        }
    } else null

    // For a portal item, its data URL replaces the raw source.
    val layerSource = if (portal != null) layers.portalItemDataUrl else layers.source

    val layer = getWorkspaceLayer(portal, "$layerSource")
            ?: throw IllegalStateException()


    if (layer !is LayerContent) {
        throw IllegalStateException()
    }

    // A CoreGroupLayer is unwrapped to its groupLayer before loading and conversion.
    if (layer is CoreGroupLayer)
        layerList = layer.groupLayer
    else layerList = layer as Layer

    val loadSuccess = EarthLayerManager.instance.loadLayer(layerList as LayerContent)
    if (loadSuccess.first) {
        val add = earthLayerManager.convertToTOCFolderTree(layerList, "${layers.source}", portal, "${layers.name}", layers.isIsVisible)
        add.source = layers.source

        return addLayerFromLocal(add)

    } else {
        throw IllegalStateException()
    }

}
