/*
 * Renders one grid cell by looking up the route at the given index and calling the activity's
 * TrackItem composable; the grid scope is unused.
 */
package com.esri.earth.tracks

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.esri.earth.bean.TrackRoute

class TrackRouteItemContent(
    private val list: List<TrackRoute>,
    private val activity: MyTracksActivity
) {
    @Composable
    fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        val item = list[index]
        activity.TrackItem(item)
    }
}
