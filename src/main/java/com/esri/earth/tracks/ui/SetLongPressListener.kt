/*
 * Acts as an update callback that gives the LongPressFinishView a new LongPressListener, built
 * from the stored context and view model, on each invoke.
 */
package com.esri.earth.tracks.ui

import android.content.Context

import com.esri.earth.androidview.LongPressFinishView
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel

class SetLongPressListener(private val context: Context, private val viewModel: TrackCollectViewModel) : (LongPressFinishView) -> Unit {
    override fun invoke(it: LongPressFinishView) {
        it.setOnLongPressedListener(LongPressListener(context, viewModel))
    }
}
