/*
 * Sets up a TrackChartView as a speed chart fed by the view model's speed points, with values
 * shown and digits set to 1. It uses a green-to-transparent gradient built from colors resolved
 * through the given context, and it fills its FrameLayout parent.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.graphics.PixelFormat
import android.widget.FrameLayout
import com.esri.arcgisearth.app.views.trackchart.TrackChartView
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel

internal class TrackChartSetup(
    private val viewModel: TrackDisplayViewModel,
    private val context: Context,
) : (TrackChartView) -> Unit {

    override fun invoke(it: TrackChartView) {
        it.apply {
            // The list is read from the view model when this setup runs.
            dataList = viewModel.speedChartPointList
            digits = 1
            type = TrackChartView.ChartType.SPEED
            showValues = true
            // Inside apply, `this` is the chart, so the qualified label is needed to reach the
            // setup's own context for color lookup.
            gradientColorArray = intArrayOf(
                this@TrackChartSetup.context.getColor(com.esri.resources.R.color.chart_fillter_green),
                this@TrackChartSetup.context.getColor(com.esri.resources.R.color.transparent)
            )
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Drawing the surface above the window means the translucent format set next decides
            // whether the content beneath still shows.
            setZOrderOnTop(true)
            // keeps the chart surface transparent where it overlays other views
            holder.setFormat(PixelFormat.TRANSLUCENT)
        }
    }

}
