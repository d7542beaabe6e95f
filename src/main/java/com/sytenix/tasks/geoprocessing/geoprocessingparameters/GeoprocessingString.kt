package com.sytenix.tasks.geoprocessing.geoprocessingparameters

import com.sytenix.internal.jni.CoreGeoprocessingString
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A string geoprocessing parameter.
 */
public class GeoprocessingString internal constructor(
    internal val coreGeoprocessingString: CoreGeoprocessingString
) : GeoprocessingParameter(coreGeoprocessingString) {

  /**
   * Creates a default string geoprocessing parameter.
   */
  public constructor() : this(CoreGeoprocessingString())

  /**
   * Creates a string geoprocessing parameter with a value.
   */
  public constructor(value: String) : this(
      CoreGeoprocessingString(value)
  )

  /**
   * The string value.
   */
  public var value: String
    get() = coreGeoprocessingString.value
    set(value) {
      // Writes straight through to the core object; no copy is kept here, so the getter reads the
      // core's current value.
      coreGeoprocessingString.value = value
    }

  /**
   * Wraps an existing core string handle without creating a new one.
   */
  internal object Factory : WrappingFactory<CoreGeoprocessingString, GeoprocessingString>(
      ::GeoprocessingString
  )
}
