/*
 * Serves as a view factory that returns the view model's Chronometer; the Context argument is
 * ignored, so each call returns whatever getChronometer gives.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.widget.Chronometer

import com.esri.earth.tracks.viewmodel.TrackCollectViewModel

class ChronometerProvider(private val viewModel: TrackCollectViewModel) : (Context) -> Chronometer {
    override fun invoke(p1: Context): Chronometer {
        return viewModel.getChronometer()
    }
}
