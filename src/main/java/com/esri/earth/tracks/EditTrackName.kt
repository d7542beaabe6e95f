/*
 * Starts renaming a track by storing the route and its current name in the view model, then
 * setting the flag that shows the edit-name popup.
 */
package com.esri.earth.tracks

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel

class EditTrackName(private val viewModel: MyTracksViewModel,
                    private val route: TrackRoute,
                    private val routeName: String) : () -> Unit {
    override fun invoke() {
        viewModel.editedTrackRoute.value = route
        viewModel.editedTrackName.value = routeName
        viewModel.showEditNamePopup.value = true
    }
}
