package com.sytenix.mapping.view.internal

import android.view.MotionEvent

import com.sytenix.internal.viewextensions.angleTo
import com.sytenix.internal.viewextensions.getMidpoint
import com.sytenix.internal.viewextensions.posFromId
import com.sytenix.mapping.view.DoubleXY
import com.sytenix.mapping.view.InteractionOptions
import com.sytenix.mapping.view.RotationChangeEvent
import com.sytenix.mapping.view.zero

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import kotlin.math.abs

internal class RotateGestureRecognizer(
  private val currentGestureState: GestureState,
  private val thresholdsAndTimeouts: ThresholdsAndTimeouts,
  private val interactionOptions: InteractionOptions,
) : GestureRecognizer {

  private var isRotating: Boolean = false
  private var initialPointerAngle = 0.0
  private var previousRotation = 0.0
  private var firstPointerId = -1
  private var secondPointerId = -1
  private var midpoint = DoubleXY.zero

  private val _onRotationChange = MutableSharedFlow<RotationChangeEvent>(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * A flow that emits [RotationChangeEvent] when the rotation angle changes due to rotation events.
   */
  val onRotationChange: SharedFlow<RotationChangeEvent>
    get() = _onRotationChange

  private val _onRotationStart = MutableSharedFlow<Unit>(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * A flow that emits [Unit] when the rotation gesture starts.
   */
  val onRotationStart: SharedFlow<Unit>
    get() = _onRotationStart.asSharedFlow()

  override fun onTouch(event: MotionEvent) {
    // Once rotating, the gesture continues even if another recognizer later sets shouldNotRotate.
    if (currentGestureState.shouldNotRotate && !isRotating) return
    else when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // isRotating is cleared only here, not on UP or CANCEL.
        isRotating = false
      }

      MotionEvent.ACTION_POINTER_DOWN ->
        if (event.pointerCount == 2) {
          /*
           More pointers may be placed on the screen later in the gesture,
           which is why ACTION_MOVE events check the pointer count as well.
           */
          firstPointerId = event.getPointerId(0)
          secondPointerId = event.getPointerId(1)
          // The angle baseline is taken when the second finger lands; all later rotation is
          // measured from it.
          initializeRotationState(event)
          emitRotationStarted()
        }

      MotionEvent.ACTION_MOVE -> {
        // With fewer than two pointers the tracked pointer ids can't both be read.
        if (event.pointerCount < 2) return
        else {
          val currentAngle = computeAngleBetweenFirstTwoPointers(event)
          val currentRotateAngle = computeRotation(currentAngle, initialPointerAngle)
          val isOutsideRange =
            !(0.0 <= abs(currentRotateAngle) && abs(currentRotateAngle) <= thresholdsAndTimeouts.minRotationRange)

          when {
            // Rotation doesn't start until a pointer has moved and the angle exceeds
            // minRotationRange. Once started, every move emits.
            !isRotating && (!currentGestureState.hasAnyPointerMoved || !isOutsideRange) ->
              return
            else -> {
              midpoint = computeMidpointOfFirstTwoPointers(event)

              // Other gestures are only locked out when rotation is enabled, but rotation events
              // are still emitted.
              if (interactionOptions.isRotateEnabled) {
                currentGestureState.apply {
                  shouldNotFling = true
                  shouldNotTilt = true
                  shouldNotGeometryEditorDrag = true
                }
              }

              if (!isRotating) {
                isRotating = true
                emitRotationChanged(
                  currentRotation = currentRotateAngle,
                  midpoint = midpoint,
                  status = RotationChangeEvent.RotationStatus.Start,
                  motionEvent = event
                )
              } else {
                emitRotationChanged(
                  currentRotation = currentRotateAngle,
                  midpoint = midpoint,
                  status = RotationChangeEvent.RotationStatus.Rotating,
                  motionEvent = event
                )
              }

              // Keeping the last cumulative angle makes the next emitted rotation a delta from
              // this one.
              previousRotation = currentRotateAngle
            }
          }
        }
      }

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        if (isRotating) {
          // End passes previousRotation as the current angle, so the delta before normalizing is
          // zero.
          emitRotationChanged(
            currentRotation = previousRotation,
            midpoint = event.getMidpoint(),
            status = RotationChangeEvent.RotationStatus.End,
            motionEvent = event
          )
        }
      }

      MotionEvent.ACTION_POINTER_UP -> {
        // pointerCount still includes the lifted pointer. With only two, nothing is replaced, and
        // later moves stop at the pointer-count check.
        if (event.pointerCount > 2) {
          val index1 = event.findPointerIndex(firstPointerId)
          val index2 = event.findPointerIndex(secondPointerId)
          if (index1 == event.actionIndex || index2 == event.actionIndex) {
            /*
           Replace the tracked pointer that has been lifted off the screen with the pointer
           at the smallest index not used by the tracked pointers.
             */
            val newSecondPointerId =
              event.getPointerId(chooseSmallestUnusedIndex(index1, index2))
            if (index1 == event.actionIndex) {
              firstPointerId = newSecondPointerId
            } else if (index2 == event.actionIndex) {
              secondPointerId = newSecondPointerId
            }

            // The angle is re-baselined for the new pair and previousRotation returns to 0, so
            // swapping fingers causes no jump. isRotating stays set.
            initializeRotationState(event)
          }
        }
      }
    }
  }

  /**
   * Returns the angle between the first two pointers in the supplied [MotionEvent].
   */
  private fun computeAngleBetweenFirstTwoPointers(event: MotionEvent): Double {
    return event.posFromId(firstPointerId).angleTo(event.posFromId(secondPointerId))
  }

  /**
   * Returns the midpoint coordinates between the first two pointers in the supplied [MotionEvent].
   */
  private fun computeMidpointOfFirstTwoPointers(event: MotionEvent): DoubleXY {
    val firstPointerPos = event.posFromId(firstPointerId)
    val secondPointerPos = event.posFromId(secondPointerId)
    return listOf(firstPointerPos, secondPointerPos).getMidpoint()
  }

  /**
   * Returns the normalized difference between [initialPointerAngle] and [currentPointerAngle].
   */
  private fun computeRotation(currentPointerAngle: Double, initialPointerAngle: Double): Double {
    // Initial minus current, so the sign follows that order.
    return normalize(initialPointerAngle - currentPointerAngle)
  }

  /**
   * Initializes the current value of [previousRotation] and [initialPointerAngle].
   */
  private fun initializeRotationState(event: MotionEvent) {
    val currentAngle = computeAngleBetweenFirstTwoPointers(event)
    initialPointerAngle = currentAngle
    previousRotation = 0.0
  }

  /**
   * Returns the smallest pointer index not used by either of the given indices.
   */
  private fun chooseSmallestUnusedIndex(usedIndex1: Int, usedIndex2: Int): Int {
    // Two used indices can occupy at most two of 0, 1 and 2, so one is always free. For example,
    // used 0 and 2 gives 1.
    return when {
      usedIndex1 != 0 && usedIndex2 != 0 -> 0
      usedIndex1 != 1 && usedIndex2 != 1 -> 1
      else -> 2
    }
  }

  /**
   * Emit rotation started event.
   */
  private fun emitRotationStarted() {
    _onRotationStart.tryEmit(Unit)
  }

  /**
   * Emit rotation change event.
   */
  private fun emitRotationChanged(
    currentRotation: Double,
    midpoint: DoubleXY,
    status: RotationChangeEvent.RotationStatus,
    motionEvent: MotionEvent
  ) {
    // The emitted rotation is the change since the last emission, not the total since the gesture
    // began.
    _onRotationChange.tryEmit(
      RotationChangeEvent(
        rotation = computeDelta(currentRotation, previousRotation),
        midpoint = midpoint,
        rotationStatus = status,
        motionEvent = motionEvent
      )
    )
  }

  /**
   * Computes the normalized difference between [currentRotation] and [previousRotation].
   */
  private fun computeDelta(currentRotation: Double, previousRotation: Double): Double {
    return normalize((currentRotation - previousRotation))
  }
}
