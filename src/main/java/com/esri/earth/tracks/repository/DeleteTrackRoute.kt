/*
 * Deletes the stored current route, if one exists, then stops collecting.
 */
package com.esri.earth.tracks.repository

internal suspend fun TrackCollectRepository.deleteTrackRoute() {
    if (currentRoute != null) {
        trackDbConnector.deleteRoute(currentRoute!!)
    }
    stopCollecting(false)

}
