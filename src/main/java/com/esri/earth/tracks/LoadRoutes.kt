/*
 * Launches a coroutine in the receiver scope that fetches routes through the view model and
 * returns without waiting for it to finish.
 */
package com.esri.earth.tracks

import com.esri.earth.viewmodel.MyTracksViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.loadRoutes(viewModel: MyTracksViewModel) {
    launch {
        viewModel.getRoutes()
    }
}
