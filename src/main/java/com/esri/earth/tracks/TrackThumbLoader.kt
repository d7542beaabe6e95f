/*
 * Launches a coroutine in the receiver scope that fetches thumbnail properties for a route and
 * writes them into the given state.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadTrackThumb(trackThumbProps:MutableState<TrackThumbProps?>,
                                           viewModel: MyTracksViewModel,
                                           route:TrackRoute,
                                           width:Double,
                                           height:Int) {
    launch {
        // toInt truncates the width toward zero, so 120.9 becomes 120. The state keeps its
        // previous value until getRouteThumbProps returns.
        trackThumbProps.value = viewModel.getRouteThumbProps(route.routeId, width.toInt(), height)
    }
}
