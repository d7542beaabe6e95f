/*
 * Builds KML layers that each show one 3D model clamped to the ground, either from a saved
 * workspace layer or from an existing model entity. For workspace layers, position, orientation
 * and scale come from the layer's snippet parsed as JSON into ModelProperty, and the model file
 * path comes from source. Each method puts a single placemark into a fresh KmlDocument, wraps that
 * in a KmlDataset and a KmlLayer, and returns null when the model can't be created or any step
 * throws. copyThreeDModelLayer rebuilds a new layer from an entity's stored properties and source.
 */
package com.esri.earth.model

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlModel
import com.sytenix.mapping.kml.KmlOrientation
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlScale
import com.sytenix.mapping.layers.KmlLayer
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.toolkit.utils.FileHelper
import com.google.gson.Gson

class ThreeDModelHelper {
    private val gson = Gson()

    /**
     * Parses the snippet and builds a named layer inside an entity that also keeps the properties
     * and source for later copies.
     */
    fun createLayerEntityFromWorkspace(operationalLayer: OperationalLayer.Layers): ThreeDModelLayerEntity? {
        try {
            // Gson maps snippet keys onto ModelProperty fields; a missing or malformed snippet
            // throws here or on first use and ends in the catch.
            val modelProperty =
                gson.fromJson(operationalLayer.snippet, ThreeDModelLayerEntity.ModelProperty::class.java)
            val kmlDocument = KmlDocument()
            // pointX and pointY are read as WGS84 longitude and latitude, and pointZ is not used
            // because the model is clamped to the ground. A single scale value, say 2.0, enlarges
            // all three axes equally.
            val kmlModel = KmlModel.createOrNull(
                operationalLayer.source!!,
                Point(
                    modelProperty.pointX,
                    modelProperty.pointY,
                    SpatialReference.wgs84()
                ),
                KmlAltitudeMode.ClampToGround,
                KmlOrientation(modelProperty.heading, modelProperty.tilt,modelProperty.roll),
                KmlScale(modelProperty.scale, modelProperty.scale, modelProperty.scale)
            )
            if (kmlModel != null) {
                val kmlPlacemark = KmlPlacemark(kmlModel)
                // The document is new, so clearing it leaves exactly this one placemark.
                kmlDocument.childNodes.clear()
                kmlDocument.childNodes.add(kmlPlacemark)
            } else {
                return null
            }

            val kmlLayer = KmlLayer(KmlDataset(kmlDocument))
            // The layer name is the file name taken from the model's source path.
            kmlLayer.name = FileHelper.getFileNameByPath(operationalLayer.source.toString())

            val entity = ThreeDModelLayerEntity(kmlLayer,modelProperty!!)
            entity.source = operationalLayer.source
            return entity
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Uses the same parsing and placement as above, but returns the bare layer without a name or
     * an entity wrapper.
     */
    fun createLayerFromWorkspace(operationalLayer: OperationalLayer.Layers): KmlLayer? {
        try {
           val modelProperty =
                gson.fromJson(operationalLayer.snippet, ThreeDModelLayerEntity.ModelProperty::class.java)

            val kmlDocument = KmlDocument()
            val kmlLayer = KmlLayer(KmlDataset(kmlDocument))

            val kmlModel = KmlModel.createOrNull(
                operationalLayer.source!!,
                Point(
                    modelProperty.pointX,
                    modelProperty.pointY,
                    SpatialReference.wgs84()
                ),
                KmlAltitudeMode.ClampToGround,
                KmlOrientation(modelProperty.heading, modelProperty.tilt,modelProperty.roll),
                KmlScale(modelProperty.scale, modelProperty.scale, modelProperty.scale)
            )

            if (kmlModel != null) {
                val kmlPlacemark = KmlPlacemark(kmlModel)
                kmlDocument.childNodes.clear()
                kmlDocument.childNodes.add(kmlPlacemark)
            } else {
                return null
            }

            return kmlLayer
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Rebuilds a fresh, named layer from an entity's stored ModelProperty and source, with no JSON
     * parsing.
     */
    fun copyThreeDModelLayer(threeDModelLayerEntity: ThreeDModelLayerEntity):KmlLayer?{
        try {
            val modelProperty = threeDModelLayerEntity.modelProperty
            val kmlDocument = KmlDocument()
            val kmlModel = KmlModel.createOrNull(
                threeDModelLayerEntity.source!!,
                Point(
                    modelProperty.pointX,
                    modelProperty.pointY,
                    SpatialReference.wgs84()
                ),
                KmlAltitudeMode.ClampToGround,
                KmlOrientation(modelProperty.heading, modelProperty.tilt,modelProperty.roll),
                KmlScale(modelProperty.scale, modelProperty.scale, modelProperty.scale)
            )
            if (kmlModel != null) {
                val kmlPlacemark = KmlPlacemark(kmlModel)
                kmlDocument.childNodes.clear()
                kmlDocument.childNodes.add(kmlPlacemark)
            } else {
                return null
            }

            val kmlLayer = KmlLayer(KmlDataset(kmlDocument))
            kmlLayer.name = FileHelper.getFileNameByPath(threeDModelLayerEntity.source.toString())
            return kmlLayer
        }catch (e:Exception){
            e.printStackTrace()
        }
       return null
    }
}
