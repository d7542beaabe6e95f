/*
 * Draws the whole track in one step, choosing what to draw by displayMode. In OVERVIEW mode,
 * graphicOverlay gets a polyline through every focus point and a flag at the last point. In
 * CAMERA_FOCUS mode, the same polyline goes on two overlays: graphicOverlay in the track_ground
 * color and absGraphicsOverlay in the default line symbol. The flag goes only on
 * absGraphicsOverlay, and the camera moves to the last point. Any other mode leaves the scene
 * unchanged.
 */
package com.esri.earth.tracks.repository

import com.sytenix.geometry.PolylineBuilder
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.Graphic
import com.esri.earth.tracks.TrackHelper

suspend fun finishDisplayDirectlyTask(){

    if(TrackDisplayRepository.displayMode == DisplayMode.OVERVIEW){
        // Points are added in list order, so the line follows the track sequence in WGS84.
        val polylineBuilder = PolylineBuilder(SpatialReference.wgs84())
        for (point in TrackDisplayRepository.focusPointList) {
            polylineBuilder.addPoint(point)
        }
        val polylineGraphic = Graphic(
            polylineBuilder.toGeometry(), TrackHelper.initLineSymbol(
                TrackDisplayRepository.context
            )
        )
        TrackDisplayRepository.graphicOverlay.graphics.add(polylineGraphic)
        // The last list element marks the track end, so focusPointList must be non-empty here.
        val flagMarker = Graphic(
            TrackDisplayRepository.focusPointList[TrackDisplayRepository.focusPointList.size - 1],
            TrackHelper.initFlagMarkerSymbol(
                TrackDisplayRepository.context,
                1.0f
            )
        )
        TrackDisplayRepository.graphicOverlay.graphics.add(flagMarker)

    }else if(TrackDisplayRepository.displayMode == DisplayMode.CAMERA_FOCUS){

        val polylineBuilder = PolylineBuilder(SpatialReference.wgs84())
        for (point in TrackDisplayRepository.focusPointList) {
            polylineBuilder.addPoint(point)
        }
        // The same polyline geometry is shown on both overlays
        val polyline = polylineBuilder.toGeometry()
        val polylineGraphic = Graphic(
            polyline, TrackHelper.initLineSymbol(
                TrackDisplayRepository.context,
                com.esri.resources.R.color.track_ground
            )
        )
        TrackDisplayRepository.graphicOverlay.graphics.add(polylineGraphic)

        val absPolylineGraphic = Graphic(
            polyline, TrackHelper.initLineSymbol(
                TrackDisplayRepository.context
            )
        )
        TrackDisplayRepository.absGraphicsOverlay.graphics.add(absPolylineGraphic)

        val focusPoint = TrackDisplayRepository.focusPointList[
                TrackDisplayRepository.focusPointList.size - 1
        ]
        val absFlagMarker = Graphic(
            focusPoint,
            TrackHelper.initFlagMarkerSymbol(
                TrackDisplayRepository.context,
                1.0f
            )
        )
        TrackDisplayRepository.absGraphicsOverlay.graphics.add(absFlagMarker)


        // The new camera reuses the current heading, pitch and roll, so only the look-at point and
        // distance change.
        val currentCamera = TrackDisplayRepository.sceneView.currentViewpointCamera
        val targetCamera = Camera(
            focusPoint,
            TrackHelper.getBestCameraDistanceByAltitude(focusPoint.z),
            currentCamera.heading,
            currentCamera.pitch,
            currentCamera.roll
        )

        TrackDisplayRepository.sceneView.setViewpointCameraAnimated(targetCamera, 1.0f)


    }

}
