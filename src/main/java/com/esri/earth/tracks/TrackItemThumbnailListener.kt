/*
 * Coil request listener that, when a route's thumbnail image finishes loading, converts the
 * drawable to a bitmap and passes it, with the path currently in trackThumbProps, to the view
 * model to be saved. The start, cancel and error callbacks only defer to the listener's defaults.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.toolkit.utils.BitmapHelper

class TrackItemThumbnailListener(private val viewModel: MyTracksViewModel, private val route : TrackRoute, private val trackThumbProps: MutableState<TrackThumbProps>): ImageRequest.Listener {
    // Stores the loaded thumbnail together with the route path
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val bitmap = BitmapHelper.drawableToBitamp(result.drawable)
        // If the conversion yields null, nothing is saved.
        bitmap?.let {
            viewModel.saveThubmnailToDb(route,trackThumbProps.value.path, it)
        }
    }

    override fun onStart(request: ImageRequest) {
        super.onStart(request)
    }

    override fun onCancel(request: ImageRequest) {
        super.onCancel(request)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        super.onError(request, result)
    }
}
