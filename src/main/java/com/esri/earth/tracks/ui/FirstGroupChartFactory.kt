package com.esri.earth.tracks.ui

import android.content.Context
import com.esri.arcgisearth.app.views.trackchart.TrackChartView

/**
 * Creates a [TrackChartView] for the first grouping of the detailed data display.
 */
internal object FirstGroupChartFactory : (Context) -> TrackChartView {
    /**
     * Creates a [TrackChartView].
     *
     * @param context The activity's [Context]
     */
    override fun invoke(context: Context): TrackChartView {
        // Only constructs the view; no data, chart type or styling is applied here.
        return TrackChartView(context)
    }
}
