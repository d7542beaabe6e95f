/*
 * Reads the current route's nodes, then finishes the route on the main dispatcher.
 */
package com.esri.earth.tracks.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrackCollectRepository.finishRoute() {
    // currentRoute must be set before this call.
    val list = trackDbConnector.getRouteNodes(currentRoute!!.routeId)
    withContext(Dispatchers.Main){
        finishRouteOnMain(list)
    }
}
