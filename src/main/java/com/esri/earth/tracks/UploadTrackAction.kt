/*
 * Starts a track upload only for a user signed in to the portal by preparing the upload popup
 * values for the route. Otherwise it shows an alert with the not-signed-in message taken from the
 * activity's resources.
 */
package com.esri.earth.tracks

import android.content.Context

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class UploadTrackAction(private val viewModel: MyTracksViewModel, private val route: TrackRoute,
                        private val context: Context, private val activity: MyTracksActivity) : () -> Unit {
    override fun invoke() {
        if (viewModel.isPortalSignIn) {
            viewModel.initUploadPopupValue(route)
        } else {
            PackTools.showAlert(context, activity.getString(R.string.not_sign_in_to_upload))
        }
    }

}
