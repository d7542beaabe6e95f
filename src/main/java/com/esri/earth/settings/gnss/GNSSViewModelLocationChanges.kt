package com.esri.earth.settings.gnss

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
