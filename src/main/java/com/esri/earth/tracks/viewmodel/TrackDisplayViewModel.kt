/*
 * Holds the Compose state for the track playback screen and passes screen actions on to
 * TrackDisplayRepository. initView gives the repository the context, this view model, the surface
 * mode and the route id. The state fields are what the screen reads. The two point lists feed
 * chartLine, which updateSpeedChart and updateElevationChart use to turn them into chart line
 * data.
 */
package com.esri.earth.tracks.viewmodel

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.esri.earth.bean.LineChartPoint
import com.esri.earth.tracks.repository.TrackDisplayRepository
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * Data presentation
 */
class TrackDisplayViewModel(private val context: Context) : BaseViewModel() {
    /**
     * Flags and texts are mutableStateOf holders, so any composable reading a value recomposes
     * when that value is replaced; all texts start empty.
     */
    internal val isDisplayStart: MutableState<Boolean> = mutableStateOf(value = false)
    internal val isDisplayRunning: MutableState<Boolean> = mutableStateOf(value = false)
    internal val isDisplayEnd: MutableState<Boolean> = mutableStateOf(value = false)
    internal val showDetailedData: MutableState<Boolean> = mutableStateOf(value = false)
    internal val distanceDisplayString = mutableStateOf<CharSequence>(value = "")
    internal val timeDisplayString = mutableStateOf<CharSequence>(value = "")
    internal val speedDisplayString = mutableStateOf<CharSequence>(value = "")
    internal val distanceString = mutableStateOf<CharSequence>(value = "")
    internal val timeString = mutableStateOf<CharSequence>(value = "")
    internal val speedString = mutableStateOf<CharSequence>(value = "")
    internal val speedUnitString = mutableStateOf<String>(value = "")
    internal val eleUnitString = mutableStateOf<String>(value = "")
    internal val eleGainString = mutableStateOf<CharSequence>(value = "")
    internal val eleLossString = mutableStateOf<CharSequence>(value = "")
    /**
     * Snapshot lists, so adding or removing points is observed like a state write; the charts only
     * pick up points present when an update method runs.
     */
    internal var altChartPointList: SnapshotStateList<LineChartPoint> = mutableStateListOf()
    internal var speedChartPointList: SnapshotStateList<LineChartPoint> = mutableStateListOf()
    internal val animatorDuration: MutableState<Long> = mutableStateOf(value = 0L)
    /**
     * Pixels computed once at construction: half of the screen height left after taking away the
     * dp_216 and dp_40 dimensions, e.g. a 2000 px screen with those at 594 and 110 px gives (2000
     * - 594 - 110) * 0.5 = 648.
     */
    internal val chartHeight =
        (PackTools.getScreenHeight(context) -
                PackTools.dimen2px(context, R.dimen.dp_216) -
                PackTools.dimen2px(context, R.dimen.dp_40)) * 0.5f


    internal fun initView( routeId: String, surfaceMode: Int,) {
        // The repository takes surfaceMode before routeId, the reverse of this method's parameter
        // order.
        TrackDisplayRepository.init( context, this, surfaceMode, routeId)
    }

    internal fun getFrameLayout(): FrameLayout? {
        // Nullable, so callers must handle a missing layout.
        return TrackDisplayRepository.initFrameLayout()
    }

    /** Shows the speed profile, speed over distance, in the chart. */
    internal fun updateSpeedChart(chart: LineChart, context: Context) {
        // Replaces any data the chart held with one data set built from the current speed points.
        chart.data = LineData(chartLine(speedChartPointList, context, R.string.speed_profile, R.color.black_color))
    }

    /** Shows the elevation profile over distance, with the speed line of the legend beside it. */
    internal fun updateElevationChart(chart: LineChart, context: Context) {
        // Speed is the first data set and elevation the second, and the legend lists them in that
        // order.
        chart.data = LineData(
            chartLine(speedChartPointList, context, R.string.speed_profile, R.color.black_color),
            chartLine(altChartPointList, context, R.string.elevation_profile, R.color.text_card_black)
        )
    }

    /**
     * Each point becomes an Entry with x and y narrowed to Float, keeping list order; the label
     * text and line colour are resolved from resource ids with the given context, and an empty
     * list gives an empty data set.
     */
    private fun chartLine(points: List<LineChartPoint>, context: Context, label: Int, color: Int) =
        LineDataSet(points.map { Entry(it.xValue.toFloat(), it.yValue.toFloat()) }, context.getString(label))
            .apply { this.color = context.getColor(color) }

    /**
     * back, share and replay forward straight to the repository and keep no state here.
     */
    internal fun back() {
        TrackDisplayRepository.back()
    }

    internal fun share(){
        TrackDisplayRepository.share()
    }

    internal fun replay(){
        TrackDisplayRepository.replay()
    }

}
