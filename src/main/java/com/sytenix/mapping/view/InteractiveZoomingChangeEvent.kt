package com.sytenix.mapping.view

import android.view.MotionEvent

/**
 * Represents a zooming event gesture.
 */
public data class InteractiveZoomingChangeEvent(
  val status: InteractiveZoomingStatus,
  internal val motionEvent: MotionEvent
) {
  /**
   * Represents the zooming status of [InteractiveZoomingChangeEvent]
   */
  public sealed class InteractiveZoomingStatus {
    /** Indicates the start of zooming gesture */
    public data object Start : InteractiveZoomingStatus()

    /** Indicates the zooming gesture is in progress */
    public data object Zooming : InteractiveZoomingStatus()

    /** Indicates the end of zooming gesture */
    public data object End : InteractiveZoomingStatus()
  }
}
