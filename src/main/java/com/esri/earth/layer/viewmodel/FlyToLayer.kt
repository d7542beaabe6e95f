/*
 * Flies the scene view to a layer entity. It first makes sure extents are available, then picks a
 * viewpoint by entity type and starts the flight.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.flyto.EarthViewPointHelper
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.model.ThreeDModelLayerEntity

suspend fun TOCLayerViewModel.flyToLayer(layerContent: EarthLayerEntity, sceneView: SceneView) {
    // A GroupLayer that has no full extent yet is first passed to isGroupLayerLoaded, and this
    // suspend function waits for that call.
    if (layerContent.coreLayer is GroupLayer) {
        if ((layerContent.coreLayer as GroupLayer).fullExtent == null) {
            isGroupLayerLoaded(layerContent.coreLayer as GroupLayer)
        }
    }
    // An entity with sub-layers gets its envelop recomputed from them before the viewpoint is
    // chosen.
    if (layerContent.subList.size > 0) {
        layerContent.envelop = combineGroupSubLayerEnvelop(layerContent)
    }

    // Checked in order: 3D models use their model point, non-KML groups use the combined envelop,
    // and everything else uses the core layer.
    val viewpoint: EarthViewpoint? = when {
        layerContent is ThreeDModelLayerEntity -> {
            val modelProperty = layerContent.modelProperty
            val point = Point(
                modelProperty.pointX,
                modelProperty.pointY,
                modelProperty.pointZ ?: 0.0,
                SpatialReference.wgs84()
            )
            EarthViewPointHelper.GetEarthViewpointForThreeDModel(point)
        }

        layerContent.isGroup && !isKmlData(layerContent) -> {
            EarthViewPointHelper.GetEarthViewpoint(layerContent.envelop)
        }

        else -> EarthViewPointHelper.GetEarthViewpoint(layerContent.coreLayer)
    }
    Thread.sleep(0)
    FlyToHelper.FlyToAsync(sceneView, viewpoint, 5.0f, *booleanArrayOf(true))
}
