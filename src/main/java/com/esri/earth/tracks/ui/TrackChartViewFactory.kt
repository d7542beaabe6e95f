/*
 * Stateless factory that builds a new TrackChartView for the given Context on each call.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import com.esri.arcgisearth.app.views.trackchart.TrackChartView

object TrackChartViewFactory : (Context) -> TrackChartView {
    override fun invoke(context: Context): TrackChartView {
        return TrackChartView(context)
    }
}
