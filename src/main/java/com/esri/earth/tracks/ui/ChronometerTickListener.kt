/*
 * Forwards each tick of a running Chronometer, which fires about once a second, to the view
 * model's formatChronometerText; the chronometer argument is not used.
 */
package com.esri.earth.tracks.ui

import android.widget.Chronometer

import com.esri.earth.tracks.viewmodel.TrackCollectViewModel

class ChronometerTickListener(private val viewModel: TrackCollectViewModel) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        viewModel.formatChronometerText()
    }

}
