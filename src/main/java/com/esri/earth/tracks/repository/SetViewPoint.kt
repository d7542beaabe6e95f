/*
 * Animates the scene camera to a point over two seconds. The first call places the camera 300
 * above the point with zero angles, and later calls keep the current height, heading, pitch and
 * roll.
 */
package com.esri.earth.tracks.repository

import com.sytenix.geometry.Point
import com.sytenix.mapping.view.Camera

/**
 * 地图飞到定位点或者轨迹点
 */
suspend fun TrackCollectRepository.setViewPoint(resultPoint: Point) {

    if (hasRecordPoint) {
        val camera = sceneView.currentViewpointCamera
        // A missing z falls back to 0.
        val height = camera.location.z ?: 0.0
        val location = Camera(
            resultPoint.y,
            resultPoint.x,
            height,
            camera.heading,
            camera.pitch,
            camera.roll
        )
        sceneView.setViewpointCameraAnimated(location, 2f)
    } else {
        // For example, a point at z 50 gives a height of 350. The z value must not be null here.
        val height = resultPoint.z!! + 300
        val location = Camera(
            resultPoint,
            height,
            0.0,
            0.0,
            0.0
        )
        sceneView.setViewpointCameraAnimated(location, 2f)
        hasRecordPoint = true
    }
}
