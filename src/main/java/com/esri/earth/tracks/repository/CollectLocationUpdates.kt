/*
 * Forwards shared-flow locations to handleLocationUpdate, suspending until cancelled, since a
 * shared flow never completes.
 */
package com.esri.earth.tracks.repository

import com.esri.toolkit.utils.FlowManager
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate

 suspend fun TrackCollectRepository.collectLocationUpdates() {
    FlowManager.locationMutableSharedFlow
        .asSharedFlow()
        .conflate() /* Conflate is in case processing is too slow */
        .collectLatest {location->
            handleLocationUpdate(location)
        }

}
