/*
 * Share handler that calls the view model's share only while the detailed data is not shown.
 */
package com.esri.earth.tracks.ui

import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackDisplayShareAction(
    private val viewModel: TrackDisplayViewModel,
) : () -> Unit {
    override fun invoke() {
        if (!viewModel.showDetailedData.value) viewModel.share()
    }
}
