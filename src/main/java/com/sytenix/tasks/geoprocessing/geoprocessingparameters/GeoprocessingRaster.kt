package com.sytenix.tasks.geoprocessing.geoprocessingparameters

import com.sytenix.internal.jni.CoreGeoprocessingRaster
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A raster geoprocessing parameter.
 */
public class GeoprocessingRaster internal constructor(
    internal val coreGeoprocessingRaster: CoreGeoprocessingRaster
) : GeoprocessingDataFile(coreGeoprocessingRaster) {

  /**
   * Creates a default raster geoprocessing parameter.
   */
  public constructor() : this(CoreGeoprocessingRaster())

  /**
   * The file format for the data file (e.g. image format or compressed file format).
   */
  public var format: String
    get() = coreGeoprocessingRaster.format
    set(value) {
      // Writes straight through to the core object; the wrapper keeps no copy, so the getter reads
      // the core's current format.
      coreGeoprocessingRaster.format = value
    }

  /**
   * Creates a raster geoprocessing parameter with a URL and file format.
   */
  public constructor(url: String, format: String) : this(CoreGeoprocessingRaster(url, format))

  /**
   * Wraps an existing core raster handle; that same core object also backs the inherited
   * GeoprocessingDataFile state.
   */
  internal object Factory : WrappingFactory<CoreGeoprocessingRaster, GeoprocessingRaster>(
      ::GeoprocessingRaster
  )
}
