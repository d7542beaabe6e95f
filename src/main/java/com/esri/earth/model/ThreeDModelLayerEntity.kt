/*
 * Wraps a KML model layer as a group layer entity, keeping the placement it was built from and
 * copying its name into layerName.
 */
package com.esri.earth.model

import com.sytenix.mapping.layers.KmlLayer
import com.esri.earth.layer.entity.EarthGroupLayerEntity

class ThreeDModelLayerEntity(kmlLayer: KmlLayer, val modelProperty:ModelProperty) : EarthGroupLayerEntity() {

    /**
     * Field names match the snippet's JSON keys.
     */
    data class ModelProperty(
        var pointX: Double,
        var pointY: Double,
        var pointZ: Double?,
        var scale: Double,
        var heading: Double,
        var tilt: Double,
        var roll: Double
    )

    init {
        coreLayer = kmlLayer
        layerName.value = kmlLayer.name
    }
}
