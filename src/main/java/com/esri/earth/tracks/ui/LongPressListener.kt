/*
 * Handles the three outcomes of a LongPressFinishView. A plain tap shows an alert with the
 * longclick_button string, and a completed long press calls the view model's finish.
 */
package com.esri.earth.tracks.ui

import android.content.Context

import com.esri.earth.androidview.LongPressFinishView
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class LongPressListener(private val context: Context, private val viewModel: TrackCollectViewModel) : LongPressFinishView.OnLongPressedListener {
    override fun onClick() {
        PackTools.showAlert(context, context.getString(R.string.longclick_button))
    }

    override fun onLongPressedFinish() {
        viewModel.finish()
    }

    /**
     * A cancelled long press makes no calls, so neither the alert nor finish happens.
     */
    override fun onLongPressedCancel() {
    }
}
