/*
 * On a successful reverse geocode, an IO coroutine in the display view model's scope parses the
 * address into the route, sets it as TrackHelper's current route and saves it to the database; a
 * failure is ignored.
 */
package com.esri.earth.tracks.repository

import androidx.lifecycle.viewModelScope

import com.sytenix.tasks.geocode.GeocodeResult
import com.esri.earth.bean.TrackRoute
import com.esri.earth.tracks.TrackHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RouteGeocodeListener(private val route: TrackRoute): TrackHelper.ReverseGeocodeListener {
    override fun onSuccess(geocodeResult: GeocodeResult) {
        TrackDisplayRepository.displayViewModel.viewModelScope.launch(Dispatchers.IO) {
            val loc = TrackHelper.parseAddress(TrackDisplayRepository.context, geocodeResult)
            route.routeLocation = loc
            TrackHelper.route = route
            TrackDisplayRepository.trackDbConnector.updateRoute(route)
        }
    }

    override fun onFailed() {
    }
}
