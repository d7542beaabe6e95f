/*
 * Styles a Chronometer with centred black text in the avenir_demi font at 20sp, since TextView's
 * plain textSize setter takes scaled pixels. It also wires the chronometer's ticks to the view
 * model.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.view.Gravity
import android.widget.Chronometer

import androidx.core.content.res.ResourcesCompat

import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R

class ChronometerStyle(private val context: Context, private val viewModel: TrackCollectViewModel) : (Chronometer) -> Unit {
    override fun invoke(p1: Chronometer) {
        p1.format = "00:00:00"
        p1.setTextColor(context.getColor(R.color.black_color))
        p1.textSize = 20.0f
        p1.gravity = Gravity.CENTER
        p1.typeface = ResourcesCompat.getFont(context, R.font.avenir_demi)
        // Chronometer keeps a single tick listener, so each invoke swaps in a new one that routes
        // every tick to formatChronometerText.
        p1.setOnChronometerTickListener(
            ChronometerTickListener(
                viewModel
            )
        )
    }
}
