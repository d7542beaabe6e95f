/*
 * Replaces the view model's satellite list with each non-empty update and flags that satellites
 * are in use.
 */
package com.esri.earth.settings.gnss

import com.sytenix.location.NmeaSatelliteInfo

class LocationDetailsSatelliteUpdater(private val viewModel: GNSSViewModel) {
    operator fun invoke(it: List<NmeaSatelliteInfo>) {
        // An empty list leaves all earlier values untouched.
        if (it.isEmpty()) return
        viewModel.isUsingSatellite.value = true
        // The system type is taken from the first satellite only.
        viewModel.gnssSystemType.value = it[0].system.toString()
        viewModel.satelliteInfoList.clear()
        viewModel.satelliteInfoList.addAll(it)
    }
}
