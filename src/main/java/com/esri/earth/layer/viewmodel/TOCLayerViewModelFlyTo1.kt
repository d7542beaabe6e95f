/*
 * Moves the scene view camera to a layer entity. It first makes sure group layers have an extent
 * and merges sublayer envelopes, then picks a viewpoint by entity kind and hands it to FlyToHelper
 * with a 5.0 duration argument.
 */
package com.esri.earth.layer.viewmodel

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.flyto.EarthViewPointHelper
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.model.ThreeDModelLayerEntity

private suspend fun TOCLayerViewModel.flyTo1(
    earthLayer: EarthLayerEntity,
    sceneView: SceneView
) {
    // Load group layer if needed
    (earthLayer.coreLayer as? GroupLayer)?.let { groupLayer ->
        if (groupLayer.fullExtent == null) {
            // Runs only when no full extent is known yet, before sublayer extents are combined
            // below.
            isGroupLayerLoaded(groupLayer)
        }
    }

    // Set envelop for group layers
    if (earthLayer.subList.isNotEmpty()) {
        earthLayer.envelop = combineGroupSubLayerEnvelop(earthLayer)
    }

    // Create viewpoint based on layer type
    val earthViewpoint = if (earthLayer is ThreeDModelLayerEntity) {
        val modelProperty = earthLayer.modelProperty
        // A missing Z defaults to 0.0, and the coordinates are taken as WGS84.
        val point = Point(
            x = modelProperty.pointX,
            y = modelProperty.pointY,
            z = modelProperty.pointZ ?: 0.0,
            spatialReference = SpatialReference.wgs84()
        )
        EarthViewPointHelper.GetEarthViewpointForThreeDModel(point)
    } else if (earthLayer.isGroup && !isKmlData(earthLayer)) {
        EarthViewPointHelper.GetEarthViewpoint(earthLayer.envelop as Geometry?)
    } else {
        EarthViewPointHelper.GetEarthViewpoint(earthLayer.coreLayer)
    }

    Thread.sleep(0L)

    // Fly to the layer's position
    FlyToHelper.FlyToAsync(sceneView, earthViewpoint, 5.0f, *booleanArrayOf(true))
}
