package com.sytenix.arcgisservices

import com.sytenix.geometry.GeometryType
import com.sytenix.internal.jni.CoreFeatureServiceLayerIdInfo
import com.sytenix.internal.kotlinextensions.lte
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The same core object is passed to IdInfo, so name and id come from it too. maxScale and minScale
 * turn zero, negative and NaN into null. For example, 0.0 or -1.0 gives null, while 5000.0 is
 * returned as is.
 */
public class FeatureServiceLayerIdInfo internal constructor(
  internal val coreFeatureServiceLayerIdInfo: CoreFeatureServiceLayerIdInfo
) : IdInfo(coreFeatureServiceLayerIdInfo) {

  /**
   * Geometry type of this layer.
   */
  public val geometryType: GeometryType
    get() = GeometryType.Factory.convertToPublic(coreFeatureServiceLayerIdInfo.geometryType)

  /**
   * Indicates whether the layer is visible by default. Setting visibility to true indicates that
   * the layer is visible.
   */
  public val isVisibleByDefault: Boolean
    get() = coreFeatureServiceLayerIdInfo.defaultVisibility

  /**
   * Returns null if the value is not positive or not set in the service.
   */
  public val maxScale: Double?
    get() = if (coreFeatureServiceLayerIdInfo.maxScale.lte(0.0) || coreFeatureServiceLayerIdInfo.maxScale.isNaN()) null
    else coreFeatureServiceLayerIdInfo.maxScale

  /**
   * Returns null if the value is not positive or not set in the service.
   */
  public val minScale: Double?
    get() = if (coreFeatureServiceLayerIdInfo.minScale.lte(0.0) || coreFeatureServiceLayerIdInfo.minScale.isNaN()) null
    else coreFeatureServiceLayerIdInfo.minScale

  /**
   * The service type.
   */
  public val serviceType: ArcGISFeatureLayerInfoServiceType
    get() = ArcGISFeatureLayerInfoServiceType.Factory.convertToPublic(coreFeatureServiceLayerIdInfo.serviceType)

  /**
   * Builds a FeatureServiceLayerIdInfo around an existing CoreFeatureServiceLayerIdInfo.
   */
  public object Factory :
    WrappingFactory<CoreFeatureServiceLayerIdInfo, FeatureServiceLayerIdInfo>(::FeatureServiceLayerIdInfo)
}
