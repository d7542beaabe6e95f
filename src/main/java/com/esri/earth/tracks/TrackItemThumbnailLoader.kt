/*
 * Success callback for a track item's image painter that, when no thumbnail is recorded yet and an
 * image URL is set, enqueues a further Coil request for that URL. The request carries a
 * TrackItemThumbnailListener, so its loaded result is saved through the view model; the painter's
 * own success state is not used.
 */
package com.esri.earth.tracks

import android.content.Context
import androidx.compose.runtime.MutableState
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel
import com.esri.earth.viewmodel.TrackThumbProps
import com.esri.toolkit.utils.StringHelper

class TrackItemThumbnailLoader(
    private val hasThumbnail: MutableState<Boolean>,
    private val trackThumbProps: MutableState<TrackThumbProps>,
    private val context: Context,
    private val activity: MyTracksActivity,
    private val viewModel: MyTracksViewModel,
    private val route: TrackRoute,
) : (AsyncImagePainter.State.Success) -> Unit {

    override fun invoke(it: AsyncImagePainter.State.Success) {
        // Both hasThumbnail and imgUrl are read at call time, so while hasThumbnail is true, later
        // successes enqueue nothing.
        if(!hasThumbnail.value &&
            StringHelper.isNotNullOrEmpty(trackThumbProps.value.imgUrl)
        ) {
            val request = ImageRequest.Builder(context)
                .data(trackThumbProps.value.imgUrl)
                .apply {
                    listener(
                        TrackItemThumbnailListener(
                            viewModel,
                            route,
                            trackThumbProps
                        )
                    )
                }
                .build()
            // The loader is the shared one Coil keeps for the activity.
            val imageLoader = Coil.imageLoader(activity)
            imageLoader.enqueue(request)
        }
    }

}
