/*
 * Moves the scene camera to show a route's nodes and clears isFlyToRoute once the move succeeds.
 * In absolute mode, it animates to the last node. Otherwise, it fits the geometries built from all
 * the nodes.
 */
package com.esri.earth.tracks.repository

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.Camera
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.bean.TrackNode
import com.esri.earth.tracks.TrackHelper

internal suspend fun TrackCollectRepository.flyToNodeList(list: List<TrackNode>) {
    if (isAbsoluteMode) {
        // Requires a non-empty list, because lastIndex is -1 when the list is empty.
        val tempGps = { list[list.lastIndex]}()
        val resultCamera = sceneView.setViewpointCameraAnimated(
            Camera(
                Point(
                    tempGps.longitude,
                    tempGps.latitude,
                    tempGps.altitude,
                    SpatialReference.wgs84()
                ), 1000.0,0.0,0.0,0.0
            )
        )
        // The orbit offsets are reset only after the animation succeeds.
        resultCamera.onSuccess {
            orbitCameraController?.cameraHeadingOffset = 0.0
            orbitCameraController?.cameraPitchOffset = 0.0
            isFlyToRoute = false
        }

    } else {
        val routes = TrackHelper.covert2GeometryList(list)
        val result = FlyToHelper.FlyToByRoutes(routes, sceneView, 0.0)
        result?.onSuccess {
            // Only a true result clears the flag; a false or null result leaves it set.
            if (it) {
                isFlyToRoute = false
            }
        }
    }
}
