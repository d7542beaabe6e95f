/*
 * Opens the delete confirmation for one track by recording the route in the view model, raising
 * the popup flag and calling PackTools.setWindowDim with 0.5.
 */
package com.esri.earth.tracks

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.toolkit.utils.PackTools

class DeleteTrackAction(private val viewModel: MyTracksViewModel,
                        private val route: TrackRoute,
                        private val activity: MyTracksActivity) : () -> Unit {
    override fun invoke() {
        // The route is set before the flag, so it is already stored when the popup flag turns
        // true.
        viewModel.deletedTrackRoute.value = route
        viewModel.showDeleteTrackPopup.value = true
        PackTools.setWindowDim(activity, 0.5f)
    }

}
