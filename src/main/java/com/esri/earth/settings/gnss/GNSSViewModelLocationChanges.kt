package com.esri.earth.settings.gnss

import com.sytenix.location.Location
import com.sytenix.location.NmeaLocation
import kotlinx.coroutines.flow.collectLatest

/**
 * Observes changes in device location.
 *
 * This function listens for location changes from the `dataSource.locationChanged` flow
 * and handles only the latest emitted location.
 */
internal suspend fun GNSSViewModel.observeLocationChanges() {
    // Throws if dataSource is null; a new location cancels the previous handling.
    dataSource!!.locationChanged.collectLatest(locationChangedCollector(this))
}

/**
 * Hands each fix of the NMEA source to the view model's location details.
 */
internal fun locationChangedCollector(viewModel: GNSSViewModel): suspend (Location) -> Unit = { location ->
    if (location is NmeaLocation) LocationDetailsLocationUpdater(viewModel)(location)
}
