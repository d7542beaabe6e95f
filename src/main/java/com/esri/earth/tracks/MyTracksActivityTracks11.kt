/*
 * Launches a coroutine on the receiving scope that calls the view model's getRoutes, returning
 * without waiting.
 */
package com.esri.earth.tracks

import com.esri.earth.viewmodel.MyTracksViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchRouteLoading(
    viewModel: MyTracksViewModel
) {
    launch {
        viewModel.getRoutes()
    }
}
