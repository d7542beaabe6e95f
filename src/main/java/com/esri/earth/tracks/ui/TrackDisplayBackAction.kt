/*
 * Back handler that calls the view model's back only while the detailed data is not shown.
 */
package com.esri.earth.tracks.ui

import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackDisplayBackAction(
    private val viewModel: TrackDisplayViewModel,
) : () -> Unit {
    override fun invoke() {
        if (!viewModel.showDetailedData.value) viewModel.back()
    }
}
