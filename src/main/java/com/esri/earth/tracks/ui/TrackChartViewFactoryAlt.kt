/*
 * Creates a new TrackChartView from the given context and configures nothing. The view comes back
 * unset, and TrackChartSetup can then configure it.
 */
package com.esri.earth.tracks.ui

import android.content.Context
import com.esri.arcgisearth.app.views.trackchart.TrackChartView

internal object TrackChartViewFactoryAlt : (Context) -> TrackChartView {

    override fun invoke(it: Context): TrackChartView {
        return TrackChartView(it)
    }

}
