package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import com.esri.earth.bean.TrackRoute

@Composable
fun TrackRoutesGrid(
    list: List<TrackRoute>,
    activity: MyTracksActivity
) {
    // Always two columns whatever the screen width; cells are keyed by route, so what a card
    // remembers stays with its route.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2)
    ) {
        items(list.size, key = TrackRouteItemKey({ (it as TrackRoute).routeId }, list)) { index ->
            activity.TrackItem(list[index])
        }
    }
}
