/*
 * Maps each internal double-tap-drag status to the public interactive zooming status, so
 * recognizer events are reported as a zoom start, progress and end.
 */
@file:JvmName("DoubleTapDragGestureRecognizerKt")

package com.sytenix.mapping.view.internal

import com.sytenix.mapping.view.InteractiveZoomingChangeEvent
import com.sytenix.mapping.view.internal.DoubleTapDragGestureRecognizer.RecognizerDoubleTapDragEvent.DoubleTapDragStatus

/**
 * Function converts an internal [DoubleTapDragStatus] to the public
 * [InteractiveZoomingChangeEvent.InteractiveZoomingStatus]
 */
internal fun DoubleTapDragStatus.toInteractiveZoomingStatus(): InteractiveZoomingChangeEvent.InteractiveZoomingStatus =
    when (this) {
        // The when has no else branch, so a new subclass of the sealed status will not compile
        // until it is mapped here.
        DoubleTapDragStatus.Start -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.Start
        // Every drag move after a double tap is reported as an ongoing zoom.
        DoubleTapDragStatus.Dragging -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.Zooming
        DoubleTapDragStatus.End -> InteractiveZoomingChangeEvent.InteractiveZoomingStatus.End
    }
