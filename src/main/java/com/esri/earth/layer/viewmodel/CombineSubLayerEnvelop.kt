/*
 * Merges the full extents of an entity's sub-layers into one envelope, stores it on the entity and
 * returns it.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.mapping.layers.Layer
import com.esri.earth.layer.entity.EarthLayerEntity

fun combineSubLayerEnvelop(layerContent: EarthLayerEntity): Envelope? {
    val envelops = arrayListOf<Envelope>()
    layerContent.subList.forEach {
        val subLayer = it.coreLayer as? Layer
        val fullExtent = subLayer?.fullExtent
        // Sub-layers that are not Layer instances, or that have no full extent, are skipped.
        if (fullExtent != null) {
            envelops.add(fullExtent)
        }
    }
    val envelope = GeometryEngine.combineExtentsOrNull(envelops)
    // The entity's envelop is overwritten even when the result is null.
    layerContent.envelop = envelope
    return envelope
}
