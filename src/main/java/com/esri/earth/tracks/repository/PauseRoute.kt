/*
 * Marks the current route and its last stored node as paused (state 1).
 */
package com.esri.earth.tracks.repository

suspend fun TrackCollectRepository.pauseRoute() {

    currentRoute?.let {
        it.routeState = 1
        trackDbConnector.setLastNodeState(it.routeId, 1)
    }
}
