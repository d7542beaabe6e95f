package com.sytenix.mapping.view.extensions

import android.view.MotionEvent
import com.sytenix.mapping.view.DoubleTapEvent
import com.sytenix.mapping.view.DownEvent
import com.sytenix.mapping.view.InteractiveZoomingChangeEvent
import com.sytenix.mapping.view.LongPressEvent
import com.sytenix.mapping.view.PanChangeEvent
import com.sytenix.mapping.view.RotationChangeEvent
import com.sytenix.mapping.view.ScaleChangeEvent
import com.sytenix.mapping.view.SingleTapConfirmedEvent
import com.sytenix.mapping.view.TwoPointerTapEvent
import com.sytenix.mapping.view.UpEvent

/**
 * Returns the [motionEvent] property of the [DoubleTapEvent].
 */
public val DoubleTapEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [LongPressEvent].
 */
public val LongPressEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [PanChangeEvent].
 */
public val PanChangeEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [RotationChangeEvent].
 */
public val RotationChangeEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [ScaleChangeEvent].
 */
public val ScaleChangeEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the corresponding [InteractiveZoomingChangeEvent.InteractiveZoomingStatus]
 * for this [ScaleChangeEvent.ScaleStatus].
 */
public fun ScaleChangeEvent.ScaleStatus.toInteractiveZoomingStatus():
    InteractiveZoomingChangeEvent.InteractiveZoomingStatus =
    when (this) {
        // The when has no else branch, so every ScaleStatus must be listed here; adding a status
        // stops this from compiling until it is mapped.
        ScaleChangeEvent.ScaleStatus.Start -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.Start
        // Only this phase changes name: the zooming status calls the ongoing phase Zooming, not
        // Scaling.
        ScaleChangeEvent.ScaleStatus.Scaling -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.Zooming
        // End and Start map one to one, so a gesture opens and closes the same way under both
        // statuses.
        ScaleChangeEvent.ScaleStatus.End -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.End
    }

/**
 * Returns the [motionEvent] property of the [InteractiveZoomingChangeEvent].
 */
public val InteractiveZoomingChangeEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [SingleTapConfirmedEvent].
 */
public val SingleTapConfirmedEvent.motionEvent: MotionEvent
    get() = motionEvent


/**
 * Returns the [motionEvent] property of the [DownEvent].
 */
public val DownEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [UpEvent].
 */
public val UpEvent.motionEvent: MotionEvent
    get() = motionEvent

/**
 * Returns the [motionEvent] property of the [TwoPointerTapEvent].
 */
public val TwoPointerTapEvent.motionEvent: MotionEvent
    get() = motionEvent
