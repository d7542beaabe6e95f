package com.sytenix.mapping.view.internal

import android.view.MotionEvent

import com.sytenix.internal.viewextensions.getMidpoint
import com.sytenix.internal.viewextensions.timeSince
import com.sytenix.mapping.view.DoubleXY

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Double tap and drag gesture recognizer for Interactive Zooming.
 *
 * After a double tap, a drag is consumed by this recognizer and listeners on [onDoubleTapDrag]
 * will be notified with [RecognizerDoubleTapDragEvent]. Other gesture recognizers must therefore
 * ensure they do not act on the touch event if [GestureState.shouldNotPan] is true.
 *
 * The following state machine represents how the recognizer responds to [MotionEvent]s
 *
 *      Waiting for a First Down
 *          Down --> Waiting for a First Up
 *
 *      Waiting for a First Up
 *          Up within the long press timeout of the first Down --> Waiting for a Second Down
 *          Up after the long press timeout of the first Down --> Waiting for a First Down
 *          Down or Move --> Waiting for a First Down
 *
 *      Waiting for a Second Down
 *          Down after the double tap timeout from the first Up --> Waiting for a First Up
 *          Down within the double tap timeout from the first Up --> Waiting for a Drag and set
 *          [GestureState.shouldNotPan] to true
 *
 *      Waiting for Drag
 *          Move --> Dragging and emit Drag Status Start
 *
 *      Dragging
 *          Move --> Dragging and emit Drag Status Dragging
 *          Up --> Waiting for a First Down and emit Drag Status End
 *
 *      Set to Waiting for a First Down
 *          Cancel, pointer down or pointer up event, or any other Up or Move
 *
 * Move events are only considered once a pointer has moved.
 */
internal class DoubleTapDragGestureRecognizer(
    private val currentGestureState: GestureState,
    private val thresholdsAndTimeouts: ThresholdsAndTimeouts,
    private val getViewSizePixels: () -> DoubleXY
) : GestureRecognizer {

    /**
     * Recognition starts here, and reset() always returns the recognizer to this state.
     */
    private var waitingState = WaitingState.WAITING_FOR_FIRST_DOWN
    /**
     * Assigned in the same step that enters WAITING_FOR_SECOND_DOWN, the only state that reads it,
     * so it is initialized whenever it is read.
     */
    private lateinit var previousTapUp: MotionEvent
    /**
     * Set on a qualifying second down before entering WAITING_FOR_DRAG. emitDoubleTapDrag only
     * runs from WAITING_FOR_DRAG or DRAGGING, so it is initialized by then.
     */
    private lateinit var previousPositionWhileScaling: DoubleXY

    /**
     * There is no replay. With one extra slot and DROP_OLDEST, tryEmit never fails, and a slow
     * collector loses older drag events and keeps the newest.
     */
    private val _onDoubleTapDrag = MutableSharedFlow<RecognizerDoubleTapDragEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Shared flow that notifies event for double tap drag.
     * The event is used to update the view to support interactive zooming.
     */
    val onDoubleTapDrag: SharedFlow<RecognizerDoubleTapDragEvent> = _onDoubleTapDrag

    /**
     * Defines the states for this recognizer to maintain double tap and drag state
     */
    internal enum class WaitingState {
        /**
         * Waiting for a first down event on the screen
         */
        WAITING_FOR_FIRST_DOWN,

        /**
         * Waiting for the first up event on the screen to complete the first tap
         */
        WAITING_FOR_FIRST_UP,

        /**
         * Waiting for a second down event on the screen
         */
        WAITING_FOR_SECOND_DOWN,

        /**
         * Waiting for a drag after the second down
         */
        WAITING_FOR_DRAG,

        /**
         * The user is dragging after a double tap.
         */
        DRAGGING;
    }

    /**
     * Represents the data event that is broadcasted to listeners whenever a change in the
     * [motionEvent] is detected.
     *
     * @property screenCoordinate The screen coordinates of the midpoint of [motionEvent].
     * @property dragDeltaPercent The change in position as a fraction of view size (of view width or height)
     * @property status The [DoubleTapDragStatus] representing the change in state of the
     * recognizer
     * @property motionEvent The [MotionEvent] that is being recognized.
     */
    internal data class RecognizerDoubleTapDragEvent(
        val screenCoordinate: DoubleXY,
        val dragDeltaPercent: DoubleXY,
        val status: DoubleTapDragStatus,
        val motionEvent: MotionEvent
    ) {
        /**
         * Represents the status of the change in a [RecognizerDoubleTapDragEvent]
         */
        internal sealed class DoubleTapDragStatus {

            /**
             * Represents the start of a change in the touch event
             */
            data object Start : DoubleTapDragStatus()

            /**
             * Represents an intermediate change in the touch event between [Start] and [End] events
             */
            data object Dragging : DoubleTapDragStatus()

            /**
             * Represents the end of a change in the touch event
             */
            data object End : DoubleTapDragStatus()
        }
    }

    /**
     * Called when a [MotionEvent] enters to be processed.
     *
     * The event is handled according to the current [waitingState]. If a double tap and drag is
     * detected then the [_onDoubleTapDrag] flow is notified with [RecognizerDoubleTapDragEvent].
     */
    override fun onTouch(event: MotionEvent) {

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                when (waitingState) {
                    WaitingState.WAITING_FOR_FIRST_UP -> {
                        // A down arrived before the first tap was completed so restart recognition
                        reset()
                    }
                    WaitingState.WAITING_FOR_FIRST_DOWN -> {
                        // A down event with no prior recognition, begin double tap recognition from
                        // this point
                        waitingState = WaitingState.WAITING_FOR_FIRST_UP
                    }
                    WaitingState.WAITING_FOR_SECOND_DOWN -> {
                        val lastTapUpEvent = previousTapUp
                        // The comparison is strict, so a gap exactly equal to doubleTapTimeout
                        // does not count as a double tap.
                        if (event.timeSince(lastTapUpEvent) < thresholdsAndTimeouts.doubleTapTimeout) {
                            // The second tap down is close enough for a double tap and drag so we record
                            // the point to calculate drag delta and wait for a drag to start
                            previousPositionWhileScaling = event.getMidpoint()
                            // This is set on the second down, before any move, so other
                            // recognizers stop panning before the drag starts.
                            currentGestureState.shouldNotPan = true
                            waitingState = WaitingState.WAITING_FOR_DRAG
                        } else {
                            // The second tap down is too far away temporally so we fall back to the
                            // first tap
                            waitingState = WaitingState.WAITING_FOR_FIRST_UP
                        }
                    }
                    // Extra downs during a drag are ignored and leave the state unchanged.
                    WaitingState.WAITING_FOR_DRAG,
                    WaitingState.DRAGGING -> {
                        // Do nothing, a double tap and drag is currently ongoing
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                when {
                    // Moves arriving before any pointer has moved leave the state untouched. A
                    // stationary finger therefore does not reset recognition between the taps or
                    // after the second down.
                    !currentGestureState.hasAnyPointerMoved -> {
                        // No pointer has moved yet, nothing to do
                    }
                    waitingState == WaitingState.WAITING_FOR_DRAG -> {
                        // Start dragging with this event
                        emitDoubleTapDrag(
                            RecognizerDoubleTapDragEvent.DoubleTapDragStatus.Start,
                            event
                        )
                        // The state switches only after Start is emitted, so exactly one Start
                        // precedes the Dragging events.
                        waitingState = WaitingState.DRAGGING
                    }
                    waitingState == WaitingState.DRAGGING -> {
                        emitDoubleTapDrag(
                            RecognizerDoubleTapDragEvent.DoubleTapDragStatus.Dragging,
                            event
                        )
                    }
                    else -> {
                        // Movement in any state before the second down cancels the double tap.
                        reset()
                    }
                }
            }

            // This resets without emitting End, so a drag interrupted by a second finger gets no
            // End event.
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                // If another pointer goes down or up during a double tap/drag want to reset the process
                reset()
            }

            MotionEvent.ACTION_UP -> when (waitingState) {
                WaitingState.WAITING_FOR_FIRST_UP -> {
                    // End of the first tap of a potential double tap
                    val lastDownEvent = currentGestureState.lastDownEvent
                    // A missing lastDownEvent also resets. The press must last strictly less than
                    // longPressTimeout.
                    if (
                        lastDownEvent != null &&
                        event.timeSince(lastDownEvent) < thresholdsAndTimeouts.longPressTimeout
                    ) {
                        // If lastUpEvent is null, a copy is obtained because the event passed in
                        // may be recycled after dispatch.
                        waitingState = WaitingState.WAITING_FOR_SECOND_DOWN
                        // Store the last up event, or a copy of this event, to check the time
                        // to the next down event
                        previousTapUp = currentGestureState.lastUpEvent ?: MotionEvent.obtain(event)
                    } else {
                        // The first tap was too long to be part of a double tap comfortably
                        reset()
                    }
                }
                WaitingState.DRAGGING -> {
                    // End is emitted before the reset, so its delta is measured from the last drag
                    // position.
                    emitDoubleTapDrag(RecognizerDoubleTapDragEvent.DoubleTapDragStatus.End, event)
                    reset()
                }
                else -> {
                    // This also covers an up in WAITING_FOR_DRAG, so a double tap with no movement
                    // emits nothing.
                    reset()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancel resets without emitting End, even in the middle of a drag.
                reset()
            }
        }
    }

    /**
     * Emits a [RecognizerDoubleTapDragEvent] with the provided status and [MotionEvent] on the
     * [_onDoubleTapDrag] shared flow
     */
    private fun emitDoubleTapDrag(
        status: RecognizerDoubleTapDragEvent.DoubleTapDragStatus,
        event: MotionEvent
    ) {
        // Midpoint of the pointers in the event, used both for the delta and as the reported
        // screen coordinate.
        val newCentroid = event.getMidpoint()

        // Despite the names, these are pixel deltas until they are divided by the view size. For
        // example, moving 50 px down in a 1000 px tall view gives a y fraction of 0.05. A zero
        // view size gives infinite or NaN fractions.
        val yDeltaPercent = (newCentroid.y - previousPositionWhileScaling.y)
        val xDeltaPercent = (newCentroid.x - previousPositionWhileScaling.x)
        val viewSize = getViewSizePixels()
        _onDoubleTapDrag.tryEmit(
            RecognizerDoubleTapDragEvent(
                screenCoordinate = event.getMidpoint(),
                dragDeltaPercent = DoubleXY(xDeltaPercent / viewSize.x, yDeltaPercent / viewSize.y),
                status = status,
                motionEvent = event
            )
        )
        // Updated after emitting, so each event carries the delta since the previous event. The
        // Start delta is measured from the second down.
        previousPositionWhileScaling = newCentroid
    }

    private fun reset() {
        // Only the state is cleared. previousTapUp and previousPositionWhileScaling keep their
        // values until they are reassigned before their next use.
        waitingState = WaitingState.WAITING_FOR_FIRST_DOWN
    }
}
