/*
 * Turns a screen tap into the observer point of one shared LocationViewshed and puts that viewshed
 * on the analysis overlay. addViewshed maps the tap to a scene location, reads the base-surface
 * elevation there, then writes ptVS, mViewshedOriginCamera and locationViewshed into
 * ViewshedRepository. The first call builds the viewshed from the repository's initial heading,
 * pitch, angles and distances, and later calls only move it. sceneView and its scene must be set
 * before calling.
 */
package com.esri.earth.measure

import com.sytenix.Color
import com.sytenix.analysis.LocationViewshed
import com.sytenix.analysis.Viewshed
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.DoubleXY
import com.esri.earth.measure.ViewshedRepository.evolationHeight
import com.esri.earth.measure.ViewshedRepository.locationViewshed
import com.esri.earth.measure.ViewshedRepository.mInitHeading
import com.esri.earth.measure.ViewshedRepository.mInitHorizontalAngle
import com.esri.earth.measure.ViewshedRepository.mInitMaxDistance
import com.esri.earth.measure.ViewshedRepository.mInitMinDistance
import com.esri.earth.measure.ViewshedRepository.mInitPitch
import com.esri.earth.measure.ViewshedRepository.mInitVerticalAngle
import com.esri.earth.measure.ViewshedRepository.mViewshedOriginCamera
import com.esri.earth.measure.ViewshedRepository.ptVS
import com.esri.earth.measure.ViewshedRepository.sceneView
import com.esri.earth.measure.ViewshedRepository.viewModel
import java.util.concurrent.ExecutionException

suspend fun addViewshed(pointX: Double, pointY: Double) {
    val observePtResult = sceneView!!.screenToLocation(DoubleXY(pointX, pointY))
    // A tap that resolves to no scene location returns without touching any repository state.
    if (!observePtResult.isSuccess) {
        return
    }
    val location = observePtResult.getOrThrow()
    val elevationFuture = sceneView!!.scene!!.baseSurface.getElevation(location)
    // With no elevation at the tapped point the call also ends quietly, so ptVS and the viewshed
    // stay where they were.
    if (!elevationFuture.isSuccess) {
        return
    }

    val elevation = elevationFuture.getOrThrow().toDouble()
    try {
        // ptVS keeps the ground point under the tap; the observer sits evolationHeight (kept in
        // kilometers) above it, so it is never buried in terrain.
        ptVS = Point(location.x, location.y, elevation, location.spatialReference)
        val cameraPt = Point(location.x, location.y, elevation + LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()), location.spatialReference)
        // The origin camera takes the view's current heading, while tilt and range are fixed
        // values.
        val heading = sceneView!!.currentViewpointCamera.heading
        val initTilt = 0.0
        val initRange = 100.0
        mViewshedOriginCamera = Camera(cameraPt, heading, initRange, initTilt)
        Viewshed.frustumOutlineColor = Color(android.graphics.Color.parseColor("#D9D3D4CD"))
        if (locationViewshed == null) {
            // The max distance is kept in kilometers and converted to meters (2 becomes 2000),
            // while the min distance is passed through unconverted.
            locationViewshed = LocationViewshed(
                cameraPt,
                mInitHeading.toDouble(),
                mInitPitch.toDouble(),
                mInitHorizontalAngle.toDouble(),
                mInitVerticalAngle.toDouble(),
                mInitMinDistance.toDouble(),
                LinearUnit(LinearUnitId.Kilometers).toMeters(mInitMaxDistance.toDouble())
            ).apply { isFrustumOutlineVisible = true }
        } else {
            // Reusing the existing viewshed keeps its current heading, pitch and angles, and only
            // the observer point moves.
            locationViewshed!!.location = cameraPt
        }
        // The contains check stops repeated taps from adding the same analysis to the overlay
        // twice.
        if (!viewModel.analysisOverlay.analyses.contains(locationViewshed!!)) {
            viewModel.analysisOverlay.analyses.add(locationViewshed!!)
        }

    } catch (e: InterruptedException) {
        // Only interruption and execution failures are caught and printed, and repository fields
        // set before the failure keep their new values.
        e.printStackTrace()
    } catch (e: ExecutionException) {
        e.printStackTrace()
    }
}
