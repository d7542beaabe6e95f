package com.esri.toolkit.layer

import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.KmlLayer

/**
 * KML Utils provides helpful methods for working with the [KmlLayer].
 */
internal object KmlUtils {
    /**
     * @return The AltitudeMode of the provided KmlPlacemark.
     * @param kmlPlacemark The KmlPlacemark we want to get the AltitudeMode for.
     */
    fun GetKmlAltitudeMode(kmlPlacemark: KmlPlacemark): KmlAltitudeMode {
        val geometries = kmlPlacemark.kmlGeometries
        // No geometries, or a null first geometry, yields RelativeToGround.
        if (geometries != null && geometries.size > 0) {
            val size = geometries.size
            val geometry = geometries[0]
            if (geometry != null) {
                val altitudeMode = geometry.altitudeMode
                if (size > 1) {
                    for (i in 0 until geometries.size) {
                        //If any of the altitude modes are different then return relative to ground.
                        if (altitudeMode != geometries[i].altitudeMode) {
                            return KmlAltitudeMode.RelativeToGround
                        }
                    }
                }
                // Reached only when every geometry shares the first geometry's mode.
                return altitudeMode
            }
        }
        return KmlAltitudeMode.RelativeToGround
    }

    /**
     * @return The AltitudeMode of the provided KmlLayer.
     * @param kmlLayer The KmlLayer we want to get the AltitudeMode for.
     */
    fun GetKmlAltitudeMode(kmlLayer: KmlLayer): KmlAltitudeMode {
        val dataset = kmlLayer.dataset
        // Only the first root node is examined.
        val rootNode = if (dataset != null && dataset.rootNodes != null) dataset.rootNodes.firstOrNull() else null

        return if (rootNode is KmlPlacemark) {
            // Only a placemark root uses its viewpoint's altitude mode. Any other root type gives
            // RelativeToGround.
            rootNode.viewpoint?.altitudeMode ?: KmlAltitudeMode.RelativeToGround
        } else {
            KmlAltitudeMode.RelativeToGround
        }
    }
}
