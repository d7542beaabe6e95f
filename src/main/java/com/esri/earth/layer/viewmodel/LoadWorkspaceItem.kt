/*
 * Turns one saved workspace layer record into a table-of-contents group and adds it to the model.
 * When origin is Item, a portal item is built from the JSON in source and loaded first, and its
 * data URL replaces source as the layer URL. The layer is then resolved, loaded and converted as
 * for app links, and the result of addLayerFromLocal is returned. Failures before adding are
 * thrown.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.LayerContent
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.StringHelper

suspend fun loadWorkspaceItem(
    model: TOCLayerViewModel,
    layers: OperationalLayer.Layers
): Pair<Boolean, Throwable?> {
    var portalItem: PortalItem? = null

    if (StringHelper.equals("Item", layers.origin, true)) {
        portalItem =
            PortalItem.fromJsonOrNull(
                "${layers.source}",
                PortalMangerRepository.instance.currentPortal!!
            )
        // If the JSON does not parse, portalItem stays null and source is used directly as the
        // URL.
        portalItem?.load()?.getOrThrow()
    }

    val url = "${if (portalItem != null) layers.portalItemDataUrl else layers.source}"

    val coreLayer = model.getWorkspaceLayer(portalItem, url) ?: return throw IllegalStateException()
    val layerContent = if (coreLayer is LayerContent) {
        if (coreLayer is CoreGroupLayer) coreLayer.groupLayer else coreLayer
    } else return throw IllegalStateException()

    val loadRet = EarthLayerManager.instance.loadLayer(layerContent as LayerContent)
    if (!loadRet.first) {
        return throw IllegalStateException()
    }

    val mergeMobileMapGroup = model.earthLayerManager.convertToTOCFolderTree(
        layerContent,
        "${layers.source}",
        portalItem,
        "${layers.name}",
        layers.isIsVisible
    ) as EarthGroupLayerEntity

    mergeMobileMapGroup.source = layers.source

    return model.addLayerFromLocal(mergeMobileMapGroup)
}
