/*
 * Acts as a click callback that calls the view model's resume exactly once per invoke.
 */
package com.esri.earth.tracks.ui

import com.esri.earth.tracks.viewmodel.TrackCollectViewModel

class ResumeAction(
    private val viewModel: TrackCollectViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resume()
    }
}
