// Stand-in for the missing SDK: the base of location data sources (start, stop, status and the locations they report).
package com.sytenix.location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/** A source of locations; it reports them after [start] until [stop]. */
public abstract class LocationDataSource internal constructor() {

    private val _status = MutableStateFlow<LocationDataSourceStatus>(LocationDataSourceStatus.Stopped)
    public val status: StateFlow<LocationDataSourceStatus> = _status.asStateFlow()

    private val _locationChanged = MutableSharedFlow<Location>(replay = 1, extraBufferCapacity = 64)
    public val locationChanged: Flow<Location> = _locationChanged.asSharedFlow()

    /** Starts the source. */
    public suspend fun start(): Result<Unit> {
        _status.value = LocationDataSourceStatus.Starting
        return runCatching { onStart() }
            .onSuccess { _status.value = LocationDataSourceStatus.Started }
            .onFailure { _status.value = LocationDataSourceStatus.FailedToStart(it) }
    }

    /** Stops the source. */
    public suspend fun stop() {
        _status.value = LocationDataSourceStatus.Stopping
        onStop()
        _status.value = LocationDataSourceStatus.Stopped
    }

    internal open suspend fun onStart() {}
    internal open suspend fun onStop() {}

    internal fun report(location: Location) {
        _locationChanged.tryEmit(location)
    }
}

/** The state of a [LocationDataSource]. */
public sealed class LocationDataSourceStatus {
    public data object Stopped : LocationDataSourceStatus()
    public data object Starting : LocationDataSourceStatus()
    public data object Started : LocationDataSourceStatus()
    public data object Stopping : LocationDataSourceStatus()
    public data class FailedToStart(public val error: Throwable) : LocationDataSourceStatus()
}
