package com.sytenix.internal.location.indoors

import com.sytenix.location.Location
import com.sytenix.location.SystemLocationDataSource
import kotlinx.coroutines.flow.SharedFlow

/**
 * Fetches location samples.
 *
 * Wraps the system location data source.
 */
internal class LocationProvider {

    /**
     * Created on first use of locationChanged, start or stop, so all three act on one data source
     * instance.
     */
    private val systemLocationDataSource: SystemLocationDataSource by lazy {
        SystemLocationDataSource()
    }

    /**
     * Collect to receive [Location] updates of the current location sample.
     */
    val locationChanged: SharedFlow<Location> by lazy {
        // Exposes the data source's own flow.
        systemLocationDataSource.locationChanged
    }

    suspend fun start(): Result<Unit> {
        return systemLocationDataSource.start()
    }

    suspend fun stop(): Result<Unit> {
        return systemLocationDataSource.stop()
    }
}
