/*
 * Acts as a click callback that calls the view model's pause exactly once per invoke.
 */
package com.esri.earth.tracks.ui

import com.esri.earth.tracks.viewmodel.TrackCollectViewModel

class PauseAction(private val viewModel: TrackCollectViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.pause()
    }
}
