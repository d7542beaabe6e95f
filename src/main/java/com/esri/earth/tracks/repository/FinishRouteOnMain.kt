/*
 * Ends recording only when the route has at least one stored node; a null or empty list shows the
 * few-points dialog instead.
 */
package com.esri.earth.tracks.repository

import com.esri.earth.bean.TrackNode

internal fun TrackCollectRepository.finishRouteOnMain(list: List<TrackNode>?) {
    if (list != null && list.size > 0) {
        // Requires a non-null chronometer.
        chronometer!!.stop()
        stopCollectingService()
        showSaveDialog()
        cleanGraphics()
        currentStatus = CollectStatus.NO_RECORDING
    } else {
        // Show dialog, not enough points
        showFewPointsDialog()
    }
}
