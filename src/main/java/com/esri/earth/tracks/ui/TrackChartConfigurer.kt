/*
 * Sets up a TrackChartView as an elevation chart. It feeds the chart the view model's altitude
 * points and picks the number of decimal digits from the global elevation unit. It also sets a
 * gradient that fades to transparent, gives the chart a full-size layout and makes its surface
 * translucent and on top.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import android.graphics.PixelFormat
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sytenix.geometry.LinearUnitId
import com.esri.arcgisearth.app.views.trackchart.TrackChartView
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R

class TrackChartConfigurer(private val viewModel: TrackDisplayViewModel,private val context: Context) : (TrackChartView) -> Unit {
    override fun invoke(trackChartView: TrackChartView) {
        trackChartView.setDataList(viewModel.altChartPointList)
        val elevationUnits = GlobalSettingsManager.elevationUnits
        // Meters and feet show whole numbers, while kilometers and miles show 3 decimals, e.g.
        // 1.234; any other unit falls back to 0.
        val digits = when (elevationUnits) {
            LinearUnitId.Meters -> 0
            LinearUnitId.Feet -> 0
            LinearUnitId.Kilometers -> 3
            LinearUnitId.Miles -> 3
            else -> 0
        }
        trackChartView.setDigits(digits)
        trackChartView.setType(TrackChartView.ChartType.ELEVATION)
        trackChartView.setShowValues(true)
        trackChartView.setGradientColorArray(
            intArrayOf(
                context.getColor(R.color.chart_fillter),
                context.getColor(R.color.transparent)
            )
        )
        trackChartView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The surface is drawn above the window with a translucent format, so the transparent end
        // of the gradient shows the content behind it.
        trackChartView.setZOrderOnTop(true)
        trackChartView.holder.setFormat(PixelFormat.TRANSLUCENT)
    }

}
