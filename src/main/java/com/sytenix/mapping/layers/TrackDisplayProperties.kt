package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreTrackDisplayProperties
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.symbology.Renderer

/**
 * TrackDisplayProperties for a TrackLayer.
 */
public class TrackDisplayProperties internal constructor(
  internal val coreTrackDisplayProperties: CoreTrackDisplayProperties
) {

  /**
   * The maximum duration for which observations are displayed.
   */
  public var maximumDuration: Double
    get() = coreTrackDisplayProperties.maximumDuration
    set(value) {
      coreTrackDisplayProperties.maximumDuration = value
    }

  /**
   * The maximum number of observations to be displayed simultaneously.
   */
  public var maximumObservations: Int
    get() = coreTrackDisplayProperties.maximumObservations
    set(value) {
      coreTrackDisplayProperties.maximumObservations = value
    }

  /**
   * The Renderer property used to build symbol display properties for previous observations.
   */
  public var previousObservationRenderer: Renderer?
    get() = _previousObservationRenderer ?: Renderer.Factory.convertToPublic(
      coreTrackDisplayProperties.previousObservationRenderer
    ).also { _previousObservationRenderer = it }
    set(value) {
      // The wrapper is stored before the core is updated so the getter returns this same instance
      // instead of rewrapping. A null value clears the stored wrapper, so the next read goes back
      // to the core object.
      _previousObservationRenderer = value
      coreTrackDisplayProperties.previousObservationRenderer = value?.coreRenderer
    }

  /**
   * Holds the renderer wrapper last read or assigned. It is only replaced through the setter, so
   * changes made directly on the core object are not seen here.
   */
  private var _previousObservationRenderer: Renderer? = null

  /**
   * True if previous observations are displayed, otherwise false.
   */
  public var showPreviousObservations: Boolean
    get() = coreTrackDisplayProperties.showPreviousObservations
    set(value) {
      coreTrackDisplayProperties.showPreviousObservations = value
    }

  /**
   * True if the track line is displayed, otherwise false.
   */
  public var showTrackLine: Boolean
    get() = coreTrackDisplayProperties.showTrackLine
    set(value) {
      coreTrackDisplayProperties.showTrackLine = value
    }

  /**
   * The Renderer property used to build symbol display properties for the track line.
   */
  public var trackLineRenderer: Renderer?
    get() = _trackLineRenderer ?: Renderer.Factory.convertToPublic(
      coreTrackDisplayProperties.trackLineRenderer
    ).also { _trackLineRenderer = it }
    set(value) {
      // Same order as previousObservationRenderer: the wrapper is stored first, then the core
      // renderer is replaced. A null value clears both.
      _trackLineRenderer = value
      coreTrackDisplayProperties.trackLineRenderer = value?.coreRenderer
    }

  private var _trackLineRenderer: Renderer? = null

  /**
   * Factory object to create a [TrackDisplayProperties]
   */
  public companion object Factory : WrappingFactory<CoreTrackDisplayProperties, TrackDisplayProperties>(
    ::TrackDisplayProperties
  )
}
