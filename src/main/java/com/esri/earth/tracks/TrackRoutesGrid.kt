/*
 * Shows track routes in a lazy vertical grid, with each item built by trackRouteItems from the
 * list and activity.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import com.esri.earth.bean.TrackRoute

@Composable
internal fun TrackRoutesGrid(list: List<TrackRoute>, activity: MyTracksActivity) {
    // GridCells.Fixed(2) keeps exactly two columns whatever the screen width.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        content = {
            trackRouteItems(list, activity)
        })

}
