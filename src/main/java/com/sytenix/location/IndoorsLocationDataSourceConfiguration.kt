package com.sytenix.location

import com.sytenix.geometry.LinearUnit
import com.sytenix.internal.jni.CoreIndoorsLocationDataSourceConfiguration
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Configuration for the indoors location data source.
 */
public class IndoorsLocationDataSourceConfiguration internal constructor(
  internal val coreIndoorsLocationDataSourceConfiguration: CoreIndoorsLocationDataSourceConfiguration,
  addToCache: Boolean
) {

  /**
   * Only the public constructor passes true here. Wrappers built by Factory get whatever flag the
   * factory lambda supplies, so the cache registration is not repeated here for them.
   */
  init {
    if (addToCache) {
      Factory.cache(coreIndoorsLocationDataSourceConfiguration, this)
    }
  }

  /**
   * Starts from a new core configuration and registers this wrapper with Factory against it.
   */
  public constructor() : this(CoreIndoorsLocationDataSourceConfiguration(), true)

  /**
   * Clones the `IndoorsLocationDataSourceConfiguration` object.
   */
  public fun clone(): IndoorsLocationDataSourceConfiguration {
    // Copies the core object, not this wrapper, so the result is a separate instance whose later
    // changes do not reach this one. The `!!` throws NullPointerException if the conversion yields
    // null.
    return Factory.convertToPublic(coreIndoorsLocationDataSourceConfiguration.clone())!!
  }

  /**
   * A `IndoorsLocationDataSourceConfiguration`'s factory.
   */
  public object Factory :
    WrapperCachingFactory<CoreIndoorsLocationDataSourceConfiguration, IndoorsLocationDataSourceConfiguration>(
      { core, addToCache -> IndoorsLocationDataSourceConfiguration(core, addToCache) }
    )

  /**
   * A flag to indicate if positioning information messages should be generated when appropriate.
   * This is handy to diagnose positioning system problems when using IndoorsLocationDataSource with
   * ArcGIS positioning system.
   */
  public var areInfoMessagesEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.areInfoMessagesEnabled
    set(value) {
      // Flags keep no copy in this wrapper. Every read and write goes straight to the core
      // configuration.
      coreIndoorsLocationDataSourceConfiguration.areInfoMessagesEnabled = value
    }

  /**
   * A flag to indicate if positions determined using the GNSS system should be provided.
   */
  public var isGnssEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.isGNSSEnabled
    set(value) {
      coreIndoorsLocationDataSourceConfiguration.isGNSSEnabled = value
    }

  /**
   * A flag indicating whether or not IPS location is snapped to IPS areas.
   */
  public var isIpsAreaSnappingEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.isIPSAreaSnappingEnabled
    set(value) {
      coreIndoorsLocationDataSourceConfiguration.isIPSAreaSnappingEnabled = value
    }

  /**
   * A flag to indicate whether to smooth the estimated position while the device is moving.
   */
  public var isMotionSmoothingEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.isMotionSmoothingEnabled
    set(value) {
      coreIndoorsLocationDataSourceConfiguration.isMotionSmoothingEnabled = value
    }

  /**
   * @suppress
   * A flag indicating whether the estimated position should be stabilized while the device is
   * stationary.
   */
  internal var isStationarySmoothingEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.isStationarySmoothingEnabled
    set(value) {
      coreIndoorsLocationDataSourceConfiguration.isStationarySmoothingEnabled = value
    }

  /**
   * If path snapping is enabled, this property defines the radius of the area to which the location would be snapped.
   */
  public var pathSnappingDistance: Double
    get() = coreIndoorsLocationDataSourceConfiguration.pathSnappingDistance
    set(value) {
      // The number is passed through unchanged. Changing pathSnappingUnit later does not convert
      // it.
      coreIndoorsLocationDataSourceConfiguration.pathSnappingDistance = value
    }

  /**
   * Holds the wrapper for the core unit. It is filled by the first read or by any assignment, so
   * repeated reads return the same LinearUnit instance.
   */
  private var _pathSnappingUnit: LinearUnit? = null

  /**
   * A `LinearUnit` used with `pathSnappingDistance`.
   */
  public var pathSnappingUnit: LinearUnit
    get() {
      if (_pathSnappingUnit != null) return _pathSnappingUnit!!
      // Converts the core unit only on the first read. A null conversion result throws
      // NullPointerException.
      return  LinearUnit.Factory.convertToPublic(coreIndoorsLocationDataSourceConfiguration.pathSnappingUnit)!!.also {
        _pathSnappingUnit = it
      }
    }
    set(value) {
      // The caller's own instance is stored before its core unit is written. The getter then
      // returns exactly the object that was assigned.
      _pathSnappingUnit = value
      coreIndoorsLocationDataSourceConfiguration.pathSnappingUnit = value.coreLinearUnit
    }

  /**
   * A flag indicating whether or not the IPS provider snaps the user's location to line features
   * representing paths in the indoors map.
   */
  public var isPathSnappingEnabled: Boolean
    get() = coreIndoorsLocationDataSourceConfiguration.isPathSnappingEnabled
    set(value) {
      coreIndoorsLocationDataSourceConfiguration.isPathSnappingEnabled = value
    }

}
