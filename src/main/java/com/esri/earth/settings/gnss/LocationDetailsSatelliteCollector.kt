/*
 * Runs LocationDetailsSatelliteUpdater on each satellite list from the data source until the
 * coroutine is cancelled.
 */
package com.esri.earth.settings.gnss

import kotlinx.coroutines.flow.collectLatest

class LocationDetailsSatelliteCollector(private val viewModel: GNSSViewModel) {
    suspend operator fun invoke() {
        // The !! throws if dataSource is still null when this runs.
        viewModel.dataSource!!.satellitesChanged.collectLatest { it ->
            LocationDetailsSatelliteUpdater(viewModel).invoke(it)
        }
    }
}
