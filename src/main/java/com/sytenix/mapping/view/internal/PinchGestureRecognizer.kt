/*
 * Turns multi-pointer touch events into a stream of zoom events. onTouch compares the distance
 * between pointers on each move with the distance at the previous move, and emits a scale factor:
 * Start first, then Scaling, then End on up or cancel. Once the distance drifts past configured
 * ratios from its baseline, it also sets flags in the shared GestureState that block rotate,
 * fling, geometry-editor drag and tilt. Down and up/cancel clear all per-gesture fields.
 */
package com.sytenix.mapping.view.internal

import android.view.MotionEvent

import com.sytenix.internal.viewextensions.getMidpoint
import com.sytenix.internal.viewextensions.span
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.InteractionOptions
import com.sytenix.mapping.view.ScaleChangeEvent

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import kotlin.math.max

/**
 * An implementation of [GestureRecognizer] to handle multi touch (pinch) screen events for zoom
 */
internal class PinchGestureRecognizer(
  private val currentGestureState: GestureState,
  private val thresholdsAndTimeouts: ThresholdsAndTimeouts,
  private val interactionOptions: InteractionOptions,
  private val useLocationDisplayAnchor: () -> Boolean = { false },
) : GestureRecognizer {

  private var hasDisabledRotatationAndFling = false
  private var hasDisabledTilt = false
  private var pinchStarted = false
  // Both spans start at 1.0 rather than 0 so the ratios below never divide by zero before the
  // first pointer-down sets them.
  private var initialSpan = 1.0
  private var currentSpan = 1.0

  // With no replay, one buffered slot and DROP_OLDEST, tryEmit never suspends. A slow collector
  // loses older events, and events sent while nobody collects are discarded.
  private val _onScaleChange = MutableSharedFlow<ScaleChangeEvent>(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * A flow that emits [ScaleChangeEvent] when the scale changes due to pinch events.
   */
  val onScaleChange: SharedFlow<ScaleChangeEvent>
    get() = _onScaleChange

  override fun onTouch(event: MotionEvent) {

    when {
      // Up and cancel still get through when pinching is blocked, so an End event is sent and the
      // state is reset.
      currentGestureState.shouldNotPinch &&
        event.actionMasked != MotionEvent.ACTION_UP &&
        event.actionMasked != MotionEvent.ACTION_CANCEL -> return

      else -> when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          reset()
        }

        // Re-baselines when a pointer is added or lifted, so the jump in span from the changed
        // pointer count is not read as a zoom.
        MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
          currentSpan = event.span(event.getMidpoint())
          initialSpan = currentSpan
        }

        MotionEvent.ACTION_MOVE -> {
          if (event.pointerCount > 1 && currentGestureState.hasAnyPointerMoved) {
            val midpoint = event.getMidpoint()
            val span = event.span(midpoint)

            when {
              // Skips this move when any span is zero, since the scale factor and
              // compareToThreshold divide by these values.
              initialSpan == 0.0 || span == 0.0 || currentSpan == 0.0 -> return
              else -> {

                // Lazy, so the ratio is only computed while the flag below is still unset.
                val isOutsideRotateLockThreshold = lazy {
                  compareToThreshold(thresholdsAndTimeouts.pinchRotateLockThreshold)
                }

                if (!hasDisabledRotatationAndFling && isOutsideRotateLockThreshold.value) {
                  if (interactionOptions.isZoomEnabled) {
                    currentGestureState.apply {
                      shouldNotRotate = true
                      shouldNotFling = true
                      shouldNotGeometryEditorDrag = true
                    }
                  }
                  // Set even when zoom is disabled, so this check runs at most once per gesture.
                  hasDisabledRotatationAndFling = true
                }

                val isOutsideTiltLockThreshold = lazy {
                  compareToThreshold(thresholdsAndTimeouts.pinchTiltLockThreshold)
                }

                if (!hasDisabledTilt && isOutsideTiltLockThreshold.value) {
                  currentGestureState.shouldNotTilt = true
                  hasDisabledTilt = true
                }

                // The change in span is amplified by 1.3. For example, span 220 after 200 gives
                // (1.1−1)·1.3+1 = 1.13. A ratio of 0.2 would give −0.04, so the floor keeps the
                // factor at least 0.01.
                val scaleFactor = max(
                  (((span / currentSpan) - 1) * 1.3) + 1,
                  0.01
                )

                if (!pinchStarted) {
                  pinchStarted = true
                  // When the location-display anchor is used, panning is blocked for the rest of
                  // the gesture.
                  if (useLocationDisplayAnchor()) currentGestureState.shouldNotPan = true
                  emitScaleChanged(
                    focusPoint = midpoint,
                    scaleFactor = scaleFactor,
                    status = ScaleChangeEvent.ScaleStatus.Start,
                    motionEvent = event,
                  )
                } else {
                  emitScaleChanged(
                    focusPoint = midpoint,
                    scaleFactor = scaleFactor,
                    status = ScaleChangeEvent.ScaleStatus.Scaling,
                    motionEvent = event,
                  )
                }
                // Storing this span makes each factor relative to the previous move, not the
                // gesture start.
                currentSpan = span
              }
            }
          }
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          if (pinchStarted) {
            // A factor of 1.0 means End applies no further scaling.
            emitScaleChanged(
              focusPoint = event.getMidpoint(),
              scaleFactor = 1.0,
              status = ScaleChangeEvent.ScaleStatus.End,
              motionEvent = event,
            )
          }
          reset()
        }
      }
    }
  }

  /**
   * Emit scale change event.
   */
  private fun emitScaleChanged(
    focusPoint: DoubleXY,
    scaleFactor: Double,
    status: ScaleChangeEvent.ScaleStatus,
    motionEvent: MotionEvent,
  ) {
    _onScaleChange.tryEmit(
      ScaleChangeEvent(
        focusPoint = focusPoint,
        scaleFactor = scaleFactor,
        scaleStatus = status,
        motionEvent = motionEvent,
      )
    )
  }

  /**
   * Compares the current span to the initial span and returns true if the current span is outside of the specified threshold.
   */
  private fun compareToThreshold(threshold: Double): Boolean {
    val spanRatio = currentSpan / initialSpan
    // With a threshold of 0.1, a ratio of 1.05 is inside the band (false) and 1.15 is outside
    // (true).
    return !(spanRatio <= 1.0 + threshold && 1.0 - threshold <= spanRatio)
  }

  /**
   * Resets pinch state.
   */
  private fun reset() {
    initialSpan = 1.0
    currentSpan = 1.0
    hasDisabledRotatationAndFling = false
    hasDisabledTilt = false
    pinchStarted = false
  }
}
