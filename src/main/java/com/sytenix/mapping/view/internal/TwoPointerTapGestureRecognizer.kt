package com.sytenix.mapping.view.internal

import android.view.MotionEvent
import com.sytenix.internal.viewextensions.getMidpoint
import com.sytenix.internal.viewextensions.timeSince
import com.sytenix.mapping.view.DoubleXY
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * This class is used to recognize two-pointer tap gestures. The recognized
 * gestures will be emitted on [onTwoPointerTap] SharedFlow.
 */
internal class TwoPointerTapGestureRecognizer(
  private val currentGestureState: GestureState,
  private val thresholdsAndTimeouts: ThresholdsAndTimeouts
) : GestureRecognizer {

  /**
   * Describes which event we are waiting for while searching for a two-pointer tap gesture.
   */
  enum class WaitingState {
    WAITING_FOR_FIRST_DOWN,
    WAITING_FOR_SECOND_DOWN,
    WAITING_FOR_UP
  }

  /**
   * The state this recognizer is currently in. This determines the event types to accept
   * to recognize a two-pointer tap gesture.
   */
  private var waitingState = WaitingState.WAITING_FOR_FIRST_DOWN

  /**
   * The first event in the two-pointer tap gesture.
   */
  private var firstEventInGesture: MotionEvent? = null

  /**
   * Event emitted when a two-pointer tap gesture is recognized.
   * @param screenMidpoint The midpoint of the two-pointer tap gesture
   * @param motionEvent The [MotionEvent] that triggered the two-pointer tap gesture
   */
  data class RecognizerTwoPointerTapEvent(
    val screenMidpoint: DoubleXY,
    val motionEvent: MotionEvent
  )

  /**
   * With no replay and a one-slot buffer that drops the oldest entry, tryEmit never suspends. A
   * slow collector sees only the newest tap, and a tap with no subscriber is lost.
   */
  private val _onTwoPointerTap =
    MutableSharedFlow<RecognizerTwoPointerTapEvent>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  /**
   * Represents the two-pointer tap gesture flow. When a two-pointer tap gesture is detected,
   * a [RecognizerTwoPointerTapEvent] will be emitted on this SharedFlow.
   */
  val onTwoPointerTap: SharedFlow<RecognizerTwoPointerTapEvent> = _onTwoPointerTap

  /**
   * Called on every touch event.
   *
   * @param event The [MotionEvent] that was detected. See [MotionEvent] for more information.
   */
  override fun onTouch(event: MotionEvent) {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        when (waitingState) {
          WaitingState.WAITING_FOR_FIRST_DOWN -> {
            waitingState = WaitingState.WAITING_FOR_SECOND_DOWN
            // The first finger's down event is kept so the long-press timeout is measured from the
            // start of the whole gesture, not from the second finger.
            firstEventInGesture = currentGestureState.lastDownEvent
          }
          // A fresh ACTION_DOWN mid-sequence cancels the attempt. Because reset() returns to
          // WAITING_FOR_FIRST_DOWN, this down is not counted as a new first down.
          WaitingState.WAITING_FOR_SECOND_DOWN,
          WaitingState.WAITING_FOR_UP -> {
            reset()
          }
        }
      }

      MotionEvent.ACTION_POINTER_DOWN -> {
        when (waitingState) {
          WaitingState.WAITING_FOR_FIRST_DOWN -> {
            // Ignore, we are waiting for the first down
          }
          WaitingState.WAITING_FOR_SECOND_DOWN -> {
            waitingState = WaitingState.WAITING_FOR_UP
          }
          // A third pointer going down means this is not a two-pointer tap.
          WaitingState.WAITING_FOR_UP -> {
            reset()
          }
        }
      }

      MotionEvent.ACTION_MOVE -> {
        // Movement cancels in every state, so a pinch or pan can never end as a tap.
        if (currentGestureState.hasAnyPointerMoved) {
          reset()
        }
      }

      // Only the final ACTION_UP completes the gesture. ACTION_POINTER_UP is not handled, so
      // lifting one finger first keeps waiting.
      MotionEvent.ACTION_UP -> {
        when (waitingState) {
          WaitingState.WAITING_FOR_FIRST_DOWN -> {
            // Ignore, we are waiting for the first down
          }
          WaitingState.WAITING_FOR_SECOND_DOWN -> {
            // If we receive an up event before receiving a second down, this isn't a two-pointer tap
            reset()
          }
          WaitingState.WAITING_FOR_UP -> {
            val firstDownEvent = firstEventInGesture
            // The midpoint comes from the second down event, the first one that carries both
            // pointers.
            val secondDownEvent = currentGestureState.lastDownEvent
            if (firstDownEvent != null &&
              // Last down event exists
              secondDownEvent != null &&
              // Time since first touch started is less than long press timeout
              event.timeSince(firstDownEvent) < thresholdsAndTimeouts.longPressTimeout
            ) {
              // Two-pointer tap gesture detected
              emitTwoPointerTap(secondDownEvent.getMidpoint(), event)
            }

            // Reset the state and go back to looking for two pointer tap gestures
            reset()
          }
        }
      }
    }
  }

  /**
   * Reset the state of this recognizer.
   */
  private fun reset() {
    waitingState = WaitingState.WAITING_FOR_FIRST_DOWN
    firstEventInGesture = null
  }

  private fun emitTwoPointerTap(screenMidpoint: DoubleXY, motionEvent: MotionEvent) {
    _onTwoPointerTap.tryEmit(
      RecognizerTwoPointerTapEvent(screenMidpoint, motionEvent)
    )
  }
}
