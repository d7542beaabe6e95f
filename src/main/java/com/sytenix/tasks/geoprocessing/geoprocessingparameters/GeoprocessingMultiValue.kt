package com.sytenix.tasks.geoprocessing.geoprocessingparameters

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreGeoprocessingMultiValue
import com.sytenix.internal.platformextensions.createCoreVector
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A geoprocessing multi-value parameter.
 */
public class GeoprocessingMultiValue internal constructor(
    internal val coreGeoprocessingMultiValue: CoreGeoprocessingMultiValue
) : GeoprocessingParameter(coreGeoprocessingMultiValue) {

  /**
   * Creates a multi-value parameter holding values of the given type.
   *
   * @param geoprocessingParameterType the [GeoprocessingParameterType] for this multi-value parameter
   */
  public constructor(
      geoprocessingParameterType: GeoprocessingParameterType,
      values: Iterable<GeoprocessingParameter> = emptyList()
  ) : this(
      CoreGeoprocessingMultiValue(
          geoprocessingParameterType.coreGeoprocessingParameterType,
          values.createCoreVector(CoreElementType.GEOPROCESSINGPARAMETER)
      )
  )

  // Created on first access from the core vector, then reused.
  private lateinit var _values: MutableListImpl<GeoprocessingParameter>

  /**
   * The [GeoprocessingParameterType] for this multi-value parameter.
   */
  public val valueParameterType: GeoprocessingParameterType
    get() = GeoprocessingParameterType.Factory.convertToPublic(coreGeoprocessingMultiValue.valueParameterType)

  /**
   * The list of geoprocessing values for this multi-value parameter.
   */
  public val values: List<GeoprocessingParameter>
    get() {
      // Built once from the core vector and then reused, so every read returns the same list
      // instance instead of converting the core vector again.
      if (!::_values.isInitialized) {
        _values = coreGeoprocessingMultiValue.values.convertToPublic()
      }
      // Exposed as a read-only List even though the backing field is a MutableListImpl.
      return _values
    }

  /**
   * Wraps an existing core multi-value handle through the internal constructor, without building a
   * new core object.
   */
  internal object Factory : WrappingFactory<CoreGeoprocessingMultiValue, GeoprocessingMultiValue>(
      ::GeoprocessingMultiValue
  )
}
