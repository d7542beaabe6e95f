/*
 * Zero-argument callback that asks MyTracksViewModel to share the captured route through
 * shareTracksAsKmz.
 */
package com.esri.earth.tracks

import com.esri.earth.bean.TrackRoute
import com.esri.earth.viewmodel.MyTracksViewModel

class ShareKmzAction(private val viewModel: MyTracksViewModel, private val route: TrackRoute): () -> Unit {
    override fun invoke() {
        viewModel.shareTracksAsKmz(route)
    }
}
