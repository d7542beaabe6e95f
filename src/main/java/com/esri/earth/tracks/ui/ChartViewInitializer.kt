/*
 * Sets up a TrackChartView as an elevation chart. Its data comes from the view model's altitude
 * point list, and the number of decimal digits depends on the global elevation unit. It also sets
 * a two-colour gradient, full-size frame layout params and a translucent surface. Because the
 * class is a (TrackChartView) -> Unit, an instance can be passed wherever a setup callback for the
 * chart view is expected.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.graphics.PixelFormat
import android.widget.FrameLayout
import com.sytenix.geometry.LinearUnitId
import com.esri.arcgisearth.app.views.trackchart.TrackChartView
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R

class ChartViewInitializer(
    private val viewModel: TrackDisplayViewModel,
    private val context: Context
    ) : (TrackChartView) -> Unit {
    override fun invoke(chartView: TrackChartView) {
        chartView.apply {

            dataList = viewModel.altChartPointList

            // Larger units need decimals to stay readable
            digits = when (GlobalSettingsManager.elevationUnits) {
                LinearUnitId.Meters,
                LinearUnitId.Feet -> {
                    0
                }

                // Miles and kilometres get 3 decimals, so 1.234 km keeps detail that whole numbers
                // would round away to 1.
                LinearUnitId.Miles,
                LinearUnitId.Kilometers -> {
                    3
                }

                else -> {
                    // Any unit not listed above falls back to whole numbers, the same as metres
                    // and feet.
                    0
                }

            }
            type = TrackChartView.ChartType.ELEVATION
            showValues = true
            // The gradient runs from the chart fill colour to transparent.
            gradientColorArray = intArrayOf(
                context.getColor(R.color.chart_fillter),
                context.getColor(R.color.transparent)
            )
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Placing the surface on top and giving it a translucent pixel format lets transparent
            // pixels, such as the gradient's transparent end, show whatever lies beneath the
            // chart.
            setZOrderOnTop(true)
            holder.setFormat(PixelFormat.TRANSLUCENT)
        }
    }
}
