/*
 * Starts loading a possibly null basemap, then passes each reported load status to
 * collectDefaultBasemapStatus.
 */
package com.esri.earth.basemap.repository

import com.sytenix.mapping.Basemap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun initDefaultBasemapLoad(
    basemap: Basemap?,
    coroutineScope: CoroutineScope,
    repository: BasemapRepository
) {
    basemap?.load()
    // collectLatest cancels handling of an older status when a newer one arrives.
    basemap?.loadStatus?.collectLatest {
        val default = collectDefaultBasemapStatus(coroutineScope, basemap, repository, it)
        default
    }
}
