/*
 * Replay handler that forwards straight to the view model's replay, with no detailed-data check,
 * unlike the back and share actions.
 */
package com.esri.earth.tracks.ui

import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackDisplayReplayAction(
    private val viewModel: TrackDisplayViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.replay()
    }
}
