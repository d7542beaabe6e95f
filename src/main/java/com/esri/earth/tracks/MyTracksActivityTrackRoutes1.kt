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
    // Always two columns whatever the screen width; cells have no keys, so recomposition tracks
    // them by position.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2)
    ) {
        items(list.size) { index ->
            activity.TrackItem(list[index])
        }
    }
}
