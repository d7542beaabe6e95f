/*
 * Reloads the current route's nodes and flies the camera to them on the main dispatcher; without a
 * route it does nothing.
 */
package com.esri.earth.tracks.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TrackCollectRepository.refreshCurrentNodeList() {
    if (currentRoute == null)
        return
    val list = trackDbConnector.getRouteNodes(currentRoute!!.routeId)
    withContext(Dispatchers.Main){
        flyToNodeList(list)
    }
}
