package com.esri.earth.tracks.ui

import android.content.Context
import android.graphics.PixelFormat
import android.widget.FrameLayout
import com.esri.arcgisearth.app.views.trackchart.TrackChartView
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R

/**
 * Sets up the [TrackChartView] used in the first grouping of the detailed data display.
 *
 * @param viewModel The [TrackDisplayViewModel] that controls the data for the chart.
 * @param context The activity's [Context]
 */
internal class FirstGroupChartSetup(
    private val viewModel: TrackDisplayViewModel,
    private val context: Context
) : (TrackChartView) -> Unit {
    /**
     * Setups up the [TrackChartView].
     *
     * @param chartView The [TrackChartView] to setup.
     */
    override fun invoke(chartView: TrackChartView) {
        chartView.apply {
            dataList = viewModel.speedChartPointList
            digits = 1
            type = TrackChartView.ChartType.SPEED
            showValues = true
            // Fill fades from green to fully transparent.
            gradientColorArray = intArrayOf(
                context.getColor(R.color.chart_fillter_green),
                context.getColor(R.color.transparent)
            )
            // Fills whatever container hosts the chart.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The chart draws on its own surface. Placing it on top and making that surface
            // translucent lets the gradient's transparent end show what lies beneath instead of an
            // opaque fill.
            setZOrderOnTop(true)
            holder.setFormat(PixelFormat.TRANSLUCENT)
        }
    }
}
