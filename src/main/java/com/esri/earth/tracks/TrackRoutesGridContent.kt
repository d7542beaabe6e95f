/*
 * Fills a lazy grid with one cell per route, each drawn by one shared TrackRouteItemContent;
 * TrackRouteDefaultKey gives every cell a null content type.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.esri.earth.bean.TrackRoute

class TrackRoutesGridContent(
    private val list: List<TrackRoute>,
    private val activity: MyTracksActivity
): (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val itemContent = TrackRouteItemContent(list, activity)
        // With a null key and span, cells are keyed by position and take the default span.
        lazyGridScope.items(
            count = list.size,
            null,
            null,
            TrackRouteContentType(TrackRouteDefaultKey, list),
            { index -> itemContent.invoke(this, index) }
        )
    }
}
