/*
 * Parameterless callback that stores the route and its shown name in the view model's edit state,
 * then sets showEditNamePopup to true.
 */
package com.esri.earth.tracks

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel

class TrackItemEditAction (
    private val viewModel: MyTracksViewModel,
    private val route: TrackRoute,
    private val routeName: String,
): () -> Unit {
    override fun invoke() {
        viewModel.editedTrackRoute.value = route
        viewModel.editedTrackName.value = routeName
        viewModel.showEditNamePopup.value = true
    }
}
