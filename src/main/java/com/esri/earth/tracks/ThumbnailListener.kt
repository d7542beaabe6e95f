/*
 * Receives the result of a thumbnail image request; on success it converts the image to a bitmap
 * and passes it, along with the route and the current path, to the view model to save.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState

import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps

class ThumbnailListener(private val viewModel: MyTracksViewModel,
                        private val route: TrackRoute,
                        private val trackThumbProps: MutableState<TrackThumbProps>) :
    ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val bitmap = result.image.toBitmap()
        // The save happens only when the conversion yields a bitmap.
        bitmap?.let {
            viewModel.saveThubmnailToDb(route, trackThumbProps.value.path, it)
        }
    }

    /**
     * Cancel, error and start are all ignored, so a failed or cancelled request saves nothing.
     */
    override fun onCancel(request: ImageRequest) {

    }

    override fun onError(request: ImageRequest, result: ErrorResult) {

    }

    override fun onStart(request: ImageRequest) {

    }
}
