/*
 * Plays a layer's time range on the shared SceneView by sliding a fixed-width time window across
 * it and moving a bar along a line to match. initData stores the layer, resets state, starts
 * mirroring the scene's draw status into isDrawing, then collects the layer's full time extent.
 * For a group layer, only the first child with time filtering supported and enabled is used. Each
 * extent it receives calls start on the main thread, which fills the labels, sizes the window and
 * bar, and calls play. play runs a timer that sets the scene's time extent, waits for drawing to
 * finish, then advances the window and wraps around at the end.
 */
package com.esri.arcgisearth.app.views.timeslider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import com.sytenix.arcgisservices.TimeAware
import com.sytenix.mapping.TimeExtent
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.DrawStatus
import com.sytenix.mapping.view.SceneView
import com.esri.earth.R
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.utils.PackTools

import java.time.Instant
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * TimeSliderMiniView plays the full time extent of a layer on the SceneView,
 * stepping a fixed-size time interval across it.
 */
class TimeSliderMiniView : RelativeLayout {

    companion object {
        /**
         * Fraction of the full extent covered by one window, and of the line width covered by the
         * bar: a 10-day extent gives a 1-day window.
         */
        private const val DEFAULT_STEP = 0.1
        private const val PLAY_STEP = 0.01
        /**
         * Milliseconds between timer ticks in play.
         */
        private const val TIMER_PERIOD = 250L
    }

    private lateinit var curLayer: Layer
    /**
     * Starts at Long.MAX_VALUE, with endTime at 0, so the min/max merge in getTimeExtentData takes
     * the first values it sees.
     */
    private var startTime = Long.MAX_VALUE
    private var endTime: Long = 0
    /**
     * endTime minus startTime in milliseconds, used as the divisor in updateIntervalLine.
     */
    private var extentTime = 0.0
    private var timeInterval: Long = 0
    private var intervalStartTime: Long = 0
    private var intervalEndTime: Long = 0
    private var extentLineWidth = 0.0
    private var extentStartLeft = 0
    private var intervalLineWidth = 0
    /**
     * Captured once in play, then updateIntervalLine changes only its leftMargin on each tick.
     */
    private lateinit var intervalParams: LayoutParams
    private var extentStart = Calendar.getInstance()
    private var extentEnd = Calendar.getInstance()
    private var extentTimer = Timer()

    private lateinit var tv_start_time: TextView
    private lateinit var tv_end_time: TextView
    private lateinit var view_extent_line: View
    private lateinit var view_interval_line: View

    // True while the scene view is still drawing
    val isDrawing: MutableState<Boolean> = mutableStateOf(true)

    private val activity: ComponentActivity

    private var sceneView: SceneView

    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Throws ClassCastException unless the context is a ComponentActivity, which
        // lifecycleScope and runOnUiThread need.
        activity = context as ComponentActivity
        sceneView = SceneViewManager.instance.sceneView
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_timeslider_mini, this, true)
        initView(view)
    }

    suspend fun initData(layer: Layer) {
        curLayer = layer
        reset()
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Track whether the scene view has finished drawing.
            sceneView.drawStatus.collect {
                // Any status other than Completed counts as drawing, which releases or holds the
                // wait loop in play.
                if (it == DrawStatus.Completed) {
                    isDrawing.value = false
                } else isDrawing.value = true
            }
        }
        // Suspends while the time-extent flow is being collected.
        getTimeExtentData()
    }

    fun reset() {
        extentStart = Calendar.getInstance()
        extentEnd = Calendar.getInstance()
        startTime = Long.MAX_VALUE
        endTime = 0
        timeInterval = 0
        intervalStartTime = 0
        intervalEndTime = 0
        extentTime = 0.0
        extentTimer.cancel()
        // A cancelled Timer cannot schedule again, so play always builds a new one.
        extentTimer.purge()
        // Clears the scene's time filter until play sets a new one.
        sceneView.timeExtent = null
    }

    internal fun start() {
        tv_start_time.text = PackTools.i18nDateTimeFormat(startTime)
        tv_end_time.text = PackTools.i18nDateTimeFormat(endTime)

        // set extent line and interval line
        timeInterval = (extentTime * DEFAULT_STEP).roundToLong()
        intervalStartTime = startTime
        intervalEndTime = intervalStartTime + timeInterval
        initIntervalLine()
        play()
    }

    private fun initIntervalLine() {
        extentStartLeft = view_extent_line.left
        extentLineWidth = view_extent_line.width.toDouble()
        // With a 500 px line, the bar is 50 px wide.
        intervalLineWidth = (extentLineWidth * DEFAULT_STEP).roundToInt()

        val params = view_interval_line.layoutParams as LayoutParams
        params.width = intervalLineWidth
        // Adjust the interval slider to the beginning.
        params.addRule(ALIGN_START, view_extent_line.id)
        view_interval_line.layoutParams = params
    }

    /**
     * Move the interval line to the position of the current interval start.
     */
    private fun updateIntervalLine() {
        // A window start 300,000 ms in, with a 1,000,000 ms extent and a 500 px line, gives a
        // margin of 150 px.
        val startMargin = ((intervalStartTime - startTime) / extentTime * extentLineWidth).toInt()
        intervalParams.leftMargin = startMargin
        view_interval_line.layoutParams = intervalParams
    }

    /**
     * Step the time extent of the scene view across the full range on a timer.
     */
    private fun play() {
        intervalParams = view_interval_line.layoutParams as LayoutParams
        extentTimer.cancel()
        extentTimer = Timer()
        extentTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so layout changes are posted to the UI
                // thread.
                activity.runOnUiThread { updateIntervalLine() }
                extentStart.timeInMillis = intervalStartTime
                extentEnd.timeInMillis = intervalEndTime

                // Set before the new extent is assigned, so the loop below waits for the collector
                // to report Completed.
                isDrawing.value = true
                sceneView.timeExtent = TimeExtent(
                    Instant.ofEpochMilli(intervalStartTime),
                    Instant.ofEpochMilli(intervalEndTime)
                )

                // Wait until the scene view has finished drawing this extent.
                while (isDrawing.value) {
                }

                // The last tick reached the end, so the window wraps back to the start.
                if (intervalEndTime == endTime) {
                    intervalStartTime = startTime
                    intervalEndTime = startTime + timeInterval
                } else {
                    // With a 1,050,000 ms extent and 100,000 ms steps, the end clamps to 1,050,000
                    // and the start becomes 950,000, so the last window keeps its full width.
                    intervalEndTime += timeInterval
                    if (intervalEndTime >= endTime) {
                        intervalEndTime = endTime
                    }
                    intervalStartTime = intervalEndTime - timeInterval
                }
            }
        }, 0, TIMER_PERIOD)
    }

    private suspend fun getTimeExtentData() {
        if (curLayer is GroupLayer) {
            val layers = (curLayer as GroupLayer).layers
            for (i in 0 until layers.size) {
                if (layers[i] is TimeAware)  {
                    if ((layers[i] as TimeAware).supportsTimeFiltering && (layers[i] as TimeAware).isTimeFilteringEnabled) {
                        (layers[i] as TimeAware).fullTimeExtent.collect { timeExtent ->
                            if (timeExtent == null) return@collect
                            // The !! throws if the extent has no start or end.
                            val itemStartTime = timeExtent.startTime?.toEpochMilli()!!
                            val itemEndTime = timeExtent.endTime?.toEpochMilli()!!
                            // Across emissions, this keeps the earliest start and the latest end.
                            startTime = if (startTime > itemStartTime) {
                                itemStartTime
                            } else startTime
                            endTime = if (endTime < itemEndTime) {
                                itemEndTime
                            } else endTime
                            extentTime = (endTime - startTime).toDouble()
                            // start touches views, so it runs on the main thread.
                            withContext(Dispatchers.Main) {
                                start()
                            }
                        }
                        // Reached only after the collect returns, so later children are never
                        // read.
                        break
                    }
                }
            }
        } else if (curLayer is TimeAware) {
            (curLayer as TimeAware).fullTimeExtent.collectLatest { timeExtent ->
                if (timeExtent == null) return@collectLatest
                startTime = timeExtent.startTime?.toEpochMilli()!!
                endTime = timeExtent.endTime?.toEpochMilli()!!
                extentTime = (endTime - startTime).toDouble()
                withContext(Dispatchers.Main) {
                    start()
                }
            }
        }
    }
    override fun onDetachedFromWindow() {
        // Stops ticking once the view leaves the window.
        extentTimer.cancel()
        super.onDetachedFromWindow()
    }

    private fun initView(view: View) {
        tv_start_time = view.findViewById(R.id.tv_start_time)
        tv_end_time = view.findViewById(R.id.tv_end_time)
        view_extent_line = view.findViewById(R.id.view_extent_line)
        view_interval_line = view.findViewById(R.id.view_interval_line)
    }
}
