/*
 * Runs after the track image painter succeeds, but only while the track has no stored thumbnail.
 * It builds an image request for the image URL in the props, attaches a ThumbnailListener and
 * enqueues the request on the singleton image loader. The listener then handles the result and
 * saves it through the view model.
 */
package com.esri.earth.tracks

import android.content.Context

import androidx.compose.runtime.MutableState
import coil3.SingletonImageLoader
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.toolkit.utils.StringHelper

class ThumbnailLoader(private val hasThumbnail: MutableState<Boolean>,
                      private val trackThumbProps: MutableState<TrackThumbProps> ,
                      private val context: Context,
                      private val activity: MyTracksActivity,
                      private val viewModel: MyTracksViewModel,
                      private val route: TrackRoute) : (AsyncImagePainter.State.Success) -> Unit {

    override fun invoke(it: AsyncImagePainter.State.Success) {
        // Both state values are read when the method is called, not when the object is built, so
        // later changes are seen.
        if (!hasThumbnail.value) {
            // A URL that fails the not-null-or-empty check skips the request entirely.
            if (StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)) {
                val request =
                    ImageRequest.Builder(context).data(trackThumbProps.value.imgUrl)
                        .listener(
                            ThumbnailListener(viewModel, route, trackThumbProps)
                        ).build()
                // enqueue returns at once; the listener, not this method, handles the finished
                // request.
                SingletonImageLoader.get(activity).enqueue(request)
            }
        }
    }

}
