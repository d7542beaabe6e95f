/*
 * Flies the shared scene view to a viewpoint that frames the combined extent of a list of
 * geometries, enlarged around its center.
 */
package com.esri.earth.tour.viewmodel

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.esri.arcgisearth.utils.flyto.EarthViewPointHelper
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.sceneview.respository.SceneViewManager

suspend fun List<Geometry>.previewFullExtent() {
    // If no combined extent comes back, the let block is skipped and the camera does not move.
    val  envelope = GeometryEngine.combineExtentsOrNull(this)
    // For example, a 100 by 40 extent becomes 123 by 49.2 around the same center point.
    envelope?.let {
        // Enlarge the combined extent so every geometry stays inside the view
        val viewPoint = EarthViewPointHelper.GetEarthViewpointWithZ(
            Envelope(
                envelope.center,
                envelope.width * 1.23,
                envelope.height * 1.23
            )
        )
        FlyToHelper.FlyToAsync(SceneViewManager.getInstance().sceneView, viewPoint, 2f)

    }
}
