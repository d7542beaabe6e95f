package com.esri.earth.tracks.repository

import android.location.Location

 /**
  * hasCollect is set for every fix, even while recording is paused.
  */
 suspend fun TrackCollectRepository.handleLocationUpdate(location: Location) {
    hasCollect = true
    // If we are not recording exit this function
    if (!collectViewModel.isRecording.value!!) {
        return
    }
    // If it is the first point create route
    if (currentRoute == null) {
        // The route row is inserted before any node or statistics for it are written.
        currentRoute = createRoute()
        trackDbConnector.insertRoute(currentRoute!!)
    }
    updateAccuracyData(location)

    // a fix refused by the accuracy filter is neither stored nor drawn
    if (!updateNode(location)) return

    // Update the track statistics
    updateTrackData()

    recordGPSPoint(
        location.longitude,
        location.latitude,
        location.altitude,
        location.bearing.toDouble()
    )

}
