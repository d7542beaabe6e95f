package com.sytenix.mapping.view

import com.sytenix.internal.jni.CoreLatitudeLongitudeGrid
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A grid of vertical and horizontal lines in geographic coordinates.
 *
 * To add a LatitudeLongitudeGrid to a MapView, assign it to the MapView's
 * GeoView.grid property.
 */
public class LatitudeLongitudeGrid internal constructor(
  internal val coreLatitudeLongitudeGrid: CoreLatitudeLongitudeGrid
) : Grid(coreLatitudeLongitudeGrid) {
  /**
   * Creates a grid backed by a new core grid. All state lives in the core object, so every
   * property reads and writes through it.
   */
  public constructor() : this(CoreLatitudeLongitudeGrid())

  /**
   * Set the output format of grid labels.
   */
  public var labelFormat: LatitudeLongitudeGridLabelFormat
    get() = LatitudeLongitudeGridLabelFormat.Factory.convertToPublic(coreLatitudeLongitudeGrid.labelFormat)
    set(value) {
      coreLatitudeLongitudeGrid.labelFormat = value.coreLatitudeLongitudeGridLabelFormat
    }

  /**
   * Wraps an existing core grid as the public type through the internal constructor.
   */
  public object Factory : WrappingFactory<CoreLatitudeLongitudeGrid, LatitudeLongitudeGrid>(
    creator = ::LatitudeLongitudeGrid
  )
}
