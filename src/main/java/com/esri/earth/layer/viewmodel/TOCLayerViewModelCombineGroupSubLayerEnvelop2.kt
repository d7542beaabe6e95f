/*
 * Gathers the full extent of each sublayer whose coreLayer is a Layer, skipping null extents, then
 * combines them into one envelope that is both stored on the entity and returned.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.mapping.layers.Layer
import com.esri.earth.layer.entity.EarthLayerEntity

internal suspend fun TOCLayerViewModel.combineGroupSubLayerEnvelop2(layerContent: EarthLayerEntity): Envelope? {
    val zoomenvelopList = ArrayList<Envelope>()

    layerContent.subList.forEach { sublayer ->
        val coreLayer = sublayer.coreLayer
        if (coreLayer is Layer) {
            coreLayer.fullExtent?.let { envelop ->
                zoomenvelopList.add(envelop)
            }
        }
    }

    val combinedEnvelop = GeometryEngine.combineExtentsOrNull(zoomenvelopList)
    layerContent.envelop = combinedEnvelop
    return combinedEnvelop
}
