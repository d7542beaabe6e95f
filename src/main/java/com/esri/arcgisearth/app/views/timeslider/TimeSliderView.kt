/*
 * A time slider that limits a scene view's time extent to a window inside a layer's full time
 * extent, and can play that window forward on a timer. initData stores the layer, mirrors the
 * scene view's draw status into isDrawing, and reads the full extent: the layer's own extent, or
 * for a group layer the span covering its time-filtered sublayers. Each extent that arrives calls
 * start on the main thread. start sets the window to the first tenth of the extent, places the
 * cursors and starts playback. Each timer tick moves the window forward by its own length, wraps
 * to the beginning after reaching the end, and waits for the draw to finish before the tick
 * returns. Dragging a cursor, or tapping forward or backward, stops playback and moves the window.
 * Close clears the scene's time extent and puts the cursors back. The interval fields are shared
 * by the UI thread and the timer thread.
 */
package com.esri.arcgisearth.app.views.timeslider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import com.sytenix.arcgisservices.TimeAware
import com.sytenix.mapping.TimeExtent
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.DrawStatus
import com.esri.earth.R
import com.esri.earth.androidview.CustomViewReturnBackListener
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.utils.PackTools

import java.time.Instant
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * The context must be a ComponentActivity, because the activity field casts it during construction
 * and the cast fails otherwise.
 */
class TimeSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs), View.OnClickListener {

    companion object {
        private const val CONTROL_STEP = 0.05
        private const val PLAY_STEP = 0.01
        /**
         * The first window spans this fraction of the full extent. layoutCursor and resetCursor
         * use the same tenth for the pixel gap between the cursors.
         */
        private const val DEFAULT_STEP = 0.1

        /**
         * Playback tick period in milliseconds.
         */
        private const val TIMER_PERIOD = 250L
    }

    /**
     * Bound in initView, which runs from init, so every listener and method can use them.
     */
    private lateinit var rl_close: RelativeLayout
    private lateinit var iv_control: AppCompatImageView
    private lateinit var iv_forward: AppCompatImageView
    private lateinit var iv_backward: AppCompatImageView
    private lateinit var rl_play: RelativeLayout
    private lateinit var rl_extent_start: RelativeLayout
    private lateinit var rl_extent_end: RelativeLayout
    private lateinit var tv_start_time: TextView
    private lateinit var tv_end_time: TextView
    private lateinit var tv_extent_interval_start: TextView
    private lateinit var tv_extent_interval_end: TextView
    private lateinit var view_extent_line: View
    private lateinit var view_interval_line: View

    /**
     * Written both by the UI thread and by the timer thread's run.
     */
    private var isPlay = false

    private var cursorWidth = 0
    private var cursorMargin = 0

    /**
     * startTime starts at Long.MAX_VALUE and endTime at 0, so the min and max folding in the
     * group-layer branch takes the first extent it sees as it is.
     */
    private var startTime = Long.MAX_VALUE
    private var endTime = 0L
    /**
     * Full extent length in milliseconds. It stays 0 until an extent arrives, and updateCursor and
     * the drag mapping divide by it.
     */
    private var extentTime = 0.0
    private var intervalStartTime = 0L
    private var intervalEndTime = 0L
    /**
     * Length of the window in milliseconds. Forward, backward and playback keep it fixed; dragging
     * a cursor changes it.
     */
    private var timeInterval = 0L
    /**
     * Pixel gap between the two cursors. It is used as the end cursor's left margin and as the
     * interval line's width.
     */
    private var intervalLineWidth = 0

    /**
     * The track bounds are inset by cursorWidth on each side. For example, a 500 px line with
     * cursorWidth 10 gives extentLineWidth 480.
     */
    private var extentLineWidth = 0.0
    private var extentLineLeft = 0
    private var extentLineTop = 0
    private var extentLineRight = 0
    private var extentLineBottom = 0

    /**
     * The start cursor's laid-out position, captured in layoutCursor. Its left edge is the
     * zero-time position in updateCursor and the reset position in resetCursor.
     */
    private var extentStartLeft = 0
    private var extentStartTop = 0
    private var extentStartRight = 0
    private var extentStartBottom = 0

    private lateinit var extentStartParams: RelativeLayout.LayoutParams
    private lateinit var extentEndParams: RelativeLayout.LayoutParams
    private lateinit var intervalParams: RelativeLayout.LayoutParams

    /**
     * Values taken at ACTION_DOWN for a start-cursor drag: the raw x position and the cursor's
     * left and right edges. Moves are measured from these values, not from the previous move.
     */
    private var startX1 = 0F
    private var startL1 = 0
    private var startR1 = 0

    private var startX2 = 0F
    private var startL2 = 0
    private var startR2 = 0

    private var curX1 = 0F
    private var curL1 = 0
    private var curR1 = 0

    private var curX2 = 0F
    private var curL2 = 0
    private var curR2 = 0

    /**
     * Finger offset from the down position for each cursor.
     */
    private var dX1 = 0F
    private var dX2 = 0F

    /**
     * Replaced on every play, because a cancelled Timer cannot be scheduled again.
     */
    private var extentTimer = Timer()

    /**
     * True while the scene view's draw status is anything other than Completed. The timer thread
     * polls it to wait for a draw to finish.
     */
    val isDrawing = mutableStateOf(true)

    private lateinit var curLayer: Layer

    private var customViewReturnBackListener: CustomViewReturnBackListener? = null

    private val activity = context as ComponentActivity

    /**
     * Taken from the shared manager once, at construction.
     */
    private var sceneView = SceneViewManager.instance.sceneView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_time_slider, this, true)
        initView(view)

        // Cursor width and extra right-hand drag margin, converted to pixels.
        cursorWidth = PackTools.dimen2px(context, com.esri.resources.R.dimen.dp_5)
        cursorMargin = PackTools.dimen2px(context, com.esri.resources.R.dimen.dp_10)

        // Consume touches on the play area so they don't reach views underneath
        rl_play.setOnTouchListener { _, _ -> true }

        setTouch()
    }

    /**
     * Must run before any touch or click that reads curLayer's data. It suspends for as long as
     * getTimeExtentData keeps collecting the layer's extent flow.
     */
    suspend fun initData(layer: Layer, customViewReturnBackListener: CustomViewReturnBackListener?) {
        curLayer = layer
        this.customViewReturnBackListener = customViewReturnBackListener

        // The draw-status collector is tied to the activity's lifecycleScope, not to this view.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            sceneView.drawStatus.collect() {
                isDrawing.value = if (it == DrawStatus.Completed) {
                    false
                } else {
                    true
                }
            }
        }

        // Every extent emitted here calls start, which restarts playback from the beginning of the
        // extent.
        getTimeExtentData()
    }

    /**
     * Example: an extent of 0 to 1,000,000 ms gives timeInterval 100,000 and a window of 0 to
     * 100,000.
     */
    fun start() {
        tv_start_time.text = PackTools.i18nDateTimeFormat(startTime)
        tv_end_time.text = PackTools.i18nDateTimeFormat(endTime)

        timeInterval = (extentTime * DEFAULT_STEP).roundToLong()
        intervalStartTime = startTime
        intervalEndTime = intervalStartTime + timeInterval
        tv_extent_interval_start.text = PackTools.i18nDateTimeFormat(intervalStartTime).toString()
        tv_extent_interval_end.text = PackTools.i18nDateTimeFormat(intervalEndTime).toString()

        // Reads the laid-out view positions, so it needs a completed layout. Before layout they
        // are all 0.
        layoutCursor()

        iv_control.isSelected = true

        play()
    }

    /**
     * Records the track and start-cursor geometry, and sets the first gap between the cursors to a
     * tenth of the track.
     */
    private fun layoutCursor() {
        extentLineLeft = view_extent_line.left + cursorWidth
        extentLineTop = view_extent_line.top
        extentLineRight = view_extent_line.right - cursorWidth
        extentLineBottom = view_extent_line.bottom

        extentLineWidth = (view_extent_line.width - cursorWidth * 2).toDouble()

        extentStartLeft = rl_extent_start.left
        extentStartTop = rl_extent_start.top
        extentStartRight = rl_extent_start.right
        extentStartBottom = rl_extent_start.bottom

        intervalLineWidth = (extentLineWidth * 0.1).roundToInt()
        // Changes the end cursor's current params directly. The cached fields are set only in
        // play.
        val extentEndParams = rl_extent_end.layoutParams as LayoutParams
        extentEndParams.addRule(RIGHT_OF, rl_extent_start.id)
        extentEndParams.leftMargin = intervalLineWidth
        rl_extent_end.layoutParams = extentEndParams
    }

    private fun setTouch() {
        rl_extent_start.setOnTouchListener { _, event ->
            when (event.action) {
                // Touching a cursor stops playback. Both cursors' edges are recorded because each
                // one bounds the other's drag.
                MotionEvent.ACTION_DOWN -> {
                    isPlay = false
                    iv_control.isSelected = false
                    extentTimer.cancel()

                    startX1 = event.rawX
                    startL1 = rl_extent_start.left
                    startR1 = rl_extent_start.right

                    startL2 = rl_extent_end.left
                    startR2 = rl_extent_end.right
                }
                MotionEvent.ACTION_MOVE -> {
                    curX1 = event.rawX
                    dX1 = curX1 - startX1

                    // A move is rejected if the cursor would pass the track's left edge or the end
                    // cursor's left edge. A rejected move leaves the cursor where the last
                    // accepted move put it.
                    if (!(startL1 + dX1 < extentStartLeft || startR1 + dX1 > startL2)) {

                        curL1 = (startL1 + dX1).toInt()
                        curR1 = (startR1 + dX1).toInt()
                        // The end cursor stays put, so the gap is its left edge at down minus the
                        // start cursor's new right edge.
                        intervalLineWidth = startL2 - curR1
                        // The right edge of the start cursor maps linearly to time. Example:
                        // extentLineLeft 10, extentLineWidth 480, curR1 250 and extentTime
                        // 1,000,000 give startTime + 500,000.
                        intervalStartTime =
                            (startTime + ((curR1 - extentLineLeft)) / extentLineWidth * extentTime).toLong()
                        if (intervalStartTime <= startTime) {
                            intervalStartTime = startTime
                        }

                        // The end time is unchanged, so dragging the start cursor resizes the
                        // window.
                        timeInterval = intervalEndTime - intervalStartTime
                        updateTimeInterval()
                        updateTimeExtent()
                        // The cursor is placed from the computed time, not from the raw finger
                        // position.
                        updateCursor()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    updateTimeInterval()
                    updateTimeExtent()
                    updateCursor()
                }
            }
            // Returning true keeps the MOVE and UP events of the gesture coming to this listener.
            true
        }

        rl_extent_end.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPlay = false
                    iv_control.isSelected = false
                    extentTimer.cancel()

                    startX2 = event.rawX
                    startL1 = rl_extent_start.left
                    startR1 = rl_extent_start.right

                    startL2 = rl_extent_end.left
                    startR2 = rl_extent_end.right
                }
                MotionEvent.ACTION_MOVE -> {
                    curX2 = event.rawX
                    dX2 = curX2 - startX2

                    // The end cursor must stay right of the start cursor's right edge, and within
                    // the track's right edge plus cursorWidth and cursorMargin.
                    if (!(startL2 + dX2 < startR1 || startR2 + dX2 > extentLineRight + cursorWidth + cursorMargin)) {

                        curL2 = (startL2 + dX2).toInt()
                        curR2 = (startR2 + dX2).toInt()
                        intervalLineWidth = curL2 - startR1
                        // Uses the end cursor's left edge. The result is clamped to endTime, so
                        // the window never ends past the extent.
                        intervalEndTime =
                            (startTime + ((curL2 - extentLineLeft)) / extentLineWidth * extentTime).toLong()
                        if (intervalEndTime >= endTime) {
                            intervalEndTime = endTime
                        }

                        timeInterval = intervalEndTime - intervalStartTime
                        updateTimeInterval()
                        updateTimeExtent()
                        updateCursor()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    updateTimeInterval()
                    updateTimeExtent()
                    updateCursor()
                }
            }
            true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_control -> {
                // The button shows the playing state when the view was paused before this click.
                iv_control.isSelected = !isPlay
                if (isPlay) {
                    extentTimer.cancel()
                } else {
                    play()
                }

                isPlay = !isPlay
            }
            R.id.iv_forward -> {
                // Does nothing once the window already ends at endTime.
                if (intervalEndTime >= endTime) return

                isPlay = false
                iv_control.isSelected = false
                extentTimer.cancel()

                // Moves the window by its own length and clamps it so it keeps that length.
                // Example: with the extent 0 to 1,000,000 and the window 850,000 to 950,000, the
                // end becomes 1,050,000, is clamped to 1,000,000, and the start becomes 900,000.
                intervalEndTime += timeInterval
                if (intervalEndTime >= endTime) intervalEndTime = endTime
                intervalStartTime = intervalEndTime - timeInterval
                updateTimeInterval()
                updateTimeExtent()
                updateCursor()
            }
            R.id.iv_backward -> {
                // Mirror of forward: it clamps at startTime and keeps the window's length.
                if (intervalStartTime <= startTime) return

                isPlay = false
                iv_control.isSelected = false
                extentTimer.cancel()

                intervalStartTime -= timeInterval
                if (intervalStartTime <= startTime) intervalStartTime = startTime
                intervalEndTime = intervalStartTime + timeInterval
                updateTimeInterval()
                updateTimeExtent()
                updateCursor()
            }
            R.id.rl_close -> {
                // purge drops the cancelled tasks from the timer's queue. Setting timeExtent to
                // null removes the time filter from the scene view.
                extentTimer.cancel()
                extentTimer.purge()

                sceneView.timeExtent = null

                isPlay = false
                iv_control.isSelected = false

                resetCursor()

                customViewReturnBackListener?.onBack()
            }
        }
    }

    private fun play() {
        // These params are cached only here. Before play() has run there is no time extent to place
        // the cursors by, and updateCursor and resetCursor leave them where they are.
        extentStartParams = rl_extent_start.layoutParams as LayoutParams
        extentEndParams = rl_extent_end.layoutParams as LayoutParams
        intervalParams = view_interval_line.layoutParams as LayoutParams

        // A cancelled java.util.Timer cannot be scheduled again, so each play gets a fresh one,
        // and the previous one is cancelled so that only one steps the interval.
        extentTimer.cancel()
        extentTimer = Timer()
        // A delay of 0 runs the first tick at once. Ticks run one after another on the Timer's own
        // thread, so a tick blocked in the wait loop holds back the next one.
        extentTimer.scheduleAtFixedRate(object : TimerTask() {
            // The first tick shows the interval the fields hold; each later tick steps first, so
            // the fields always hold the interval shown, and a pause keeps them there.
            private var stepped = false

            override fun run() {
                if (!stepped) {
                    stepped = true
                } else if (intervalEndTime == endTime) {
                    intervalStartTime = startTime
                    intervalEndTime = intervalStartTime + timeInterval
                } else {
                    intervalEndTime += timeInterval
                    if (intervalEndTime >= endTime) intervalEndTime = endTime
                    intervalStartTime = intervalEndTime - timeInterval
                }

                // Views may only change on the UI thread, and run executes on the Timer's thread.
                activity.runOnUiThread {
                    updateTimeInterval()
                    updateCursor()
                    iv_control.isSelected = true
                }

                isPlay = true

                // Set to true before the new extent is set, so that a Completed status from the
                // previous frame cannot end the wait before the new extent is drawn, and the
                // Completed status of the new extent cannot come before this and be overwritten.
                isDrawing.value = true

                // Called from the Timer's thread, not the UI thread.
                updateTimeExtent()

                // Wait until the scene view has finished drawing the new time extent
                while (isDrawing.value) {
                }
            }
        }, 0, TIMER_PERIOD)
    }

    private fun updateTimeInterval() {
        tv_extent_interval_start.text = PackTools.i18nDateTimeFormat(intervalStartTime).toString()
        tv_extent_interval_end.text = PackTools.i18nDateTimeFormat(intervalEndTime).toString()
    }

    private fun updateTimeExtent() {
        // Millisecond fields are turned into Instants for the scene view's time filter.
        sceneView.timeExtent = TimeExtent(
            Instant.ofEpochMilli(intervalStartTime),
            Instant.ofEpochMilli(intervalEndTime)
        )
    }

    /**
     * The start cursor's margin comes from the window's start time. Example: an offset of 500,000
     * into an extent of 1,000,000 on a 480 px track gives extentStartLeft + 240. intervalLineWidth
     * is used as it stands; only a drag, layoutCursor or resetCursor changes it.
     */
    private fun updateCursor() {
        if (!::extentStartParams.isInitialized) return
        val startMargin = (extentStartLeft + (intervalStartTime - startTime) / extentTime * extentLineWidth)
            .toInt()
        extentStartParams.leftMargin = startMargin
        rl_extent_start.layoutParams = extentStartParams

        extentEndParams.addRule(RIGHT_OF, rl_extent_start.id)
        extentEndParams.leftMargin = intervalLineWidth
        rl_extent_end.layoutParams = extentEndParams

        intervalParams.addRule(RIGHT_OF, rl_extent_start.id)
        intervalParams.width = intervalLineWidth
        view_interval_line.layoutParams = intervalParams
    }

    /**
     * Puts the start cursor back at its laid-out left edge and restores the one-tenth gap.
     */
    private fun resetCursor() {
        if (!::extentStartParams.isInitialized) return
        intervalLineWidth = (extentLineWidth * 0.1).roundToInt()

        extentStartParams.leftMargin = extentStartLeft
        rl_extent_start.layoutParams = extentStartParams

        extentEndParams.addRule(RIGHT_OF, rl_extent_start.id)
        extentEndParams.leftMargin = intervalLineWidth
        rl_extent_end.layoutParams = extentEndParams

        intervalParams.addRule(RIGHT_OF, rl_extent_start.id)
        intervalParams.width = intervalLineWidth
        view_interval_line.layoutParams = intervalParams
    }

    /**
     * Fills startTime, endTime and extentTime from the layer, then calls start on the main thread.
     */
    private suspend fun getTimeExtentData() {
        when (curLayer) {
            is GroupLayer -> {
                val len = (curLayer as GroupLayer).layers.size

                for (i in 0 until len) {
                    val subLayer = (curLayer as GroupLayer).layers[i]

                    if (subLayer is TimeAware) {
                        // Only sublayers that support time filtering and have it enabled
                        // contribute.
                        if (subLayer.supportsTimeFiltering && subLayer.isTimeFilteringEnabled == true) {

                            // Widens the span to cover each extent emitted; for example, 100 to
                            // 500 and then 300 to 900 give 100 to 900. The loop reaches the next
                            // sublayer only after this collect returns.
                            subLayer.fullTimeExtent.collect {
                                if (it == null) return@collect

                                // Throws if an emitted extent has a null start or end.
                                val extentStart = it.startTime!!.toEpochMilli()
                                val extentEnd = it.endTime!!.toEpochMilli()

                                if (startTime > extentStart) {
                                    startTime = extentStart
                                }

                                if (endTime < extentEnd) {
                                    endTime = extentEnd
                                }

                                extentTime = (endTime - startTime).toDouble()

                                withContext(Dispatchers.Main) {
                                    start()
                                }
                            }
                        }
                    }
                }
            }
            is TimeAware -> {
                (curLayer as TimeAware).fullTimeExtent.collectLatest {
                    // collectLatest cancels the previous block when a new extent arrives. Each
                    // extent replaces the span instead of widening it.
                    if (it == null) return@collectLatest

                    startTime = it.startTime!!.toEpochMilli()
                    endTime = it.endTime!!.toEpochMilli()
                    extentTime = (endTime - startTime).toDouble()

                    withContext(Dispatchers.Main) {
                        start()
                    }
                }
            }
        }
    }

    // The draw status collector ends with the activity, so a timer left running would wait on it
    // forever.
    override fun onDetachedFromWindow() {
        extentTimer.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The cursors get touch listeners in setTouch, and rl_play only consumes touches, so these
     * four click listeners all route to onClick by view id.
     */
    private fun initView(view: View) {
        rl_close = view.findViewById(R.id.rl_close)
        iv_control = view.findViewById(R.id.iv_control)
        iv_forward = view.findViewById(R.id.iv_forward)
        iv_backward = view.findViewById(R.id.iv_backward)
        rl_play = view.findViewById(R.id.rl_play)
        rl_extent_start = view.findViewById(R.id.rl_extent_start)
        rl_extent_end = view.findViewById(R.id.rl_extent_end)
        tv_start_time = view.findViewById(R.id.tv_start_time)
        tv_end_time = view.findViewById(R.id.tv_end_time)
        tv_extent_interval_start = view.findViewById(R.id.tv_extent_interval_start)
        tv_extent_interval_end = view.findViewById(R.id.tv_extent_interval_end)
        view_extent_line = view.findViewById(R.id.view_extent_line)
        view_interval_line = view.findViewById(R.id.view_interval_line)

        rl_close.setOnClickListener(this)
        iv_control.setOnClickListener(this)
        iv_forward.setOnClickListener(this)
        iv_backward.setOnClickListener(this)
    }
}
