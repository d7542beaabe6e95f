/*
 * Ensures TrackHelper gets a route with a location, reusing the stored one or reverse geocoding
 * the node.
 */
package com.esri.earth.tracks.repository

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.esri.earth.bean.TrackNode
import com.esri.earth.tracks.TrackHelper
import com.esri.toolkit.utils.StringHelper

object ReverseGeocodeRoute {
    suspend fun run(routeId: String, node: TrackNode) {
        // An unknown route id returns without doing anything.
        val route = TrackDisplayRepository.trackDbConnector.getRouteById(routeId) ?: return
        if (StringHelper.isNotNullOrEmpty(route.routeLocation)) {
            TrackHelper.route = route
        }else {
            // The node is read as a WGS84 point, longitude first.
            val point = Point(
                node.longitude, node.latitude, node.altitude,
                SpatialReference.wgs84()
            )
            TrackHelper.reverseGeocode(point,RouteGeocodeListener(route))
        }
    }
}
