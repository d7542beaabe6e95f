package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreIdInfoType

/**
 * Object names repeat class names such as IdInfo. Inside this class they refer to these nested
 * objects.
 */
public sealed class IdInfoType(internal val coreIdInfoType: CoreIdInfoType) {

  /**
   * A generic IdInfo.
   */
  public object IdInfo : IdInfoType(CoreIdInfoType.IDINFO)

  /**
   * A map server Id info.
   */
  public object MapServiceLayerIdInfo : IdInfoType(CoreIdInfoType.MAPSERVICELAYERIDINFO)

  /**
   * A feature service Id info.
   */
  public object FeatureServiceLayerIdInfo : IdInfoType(CoreIdInfoType.FEATURESERVICELAYERIDINFO)

  /**
   * Unknown layer type.
   */
  public object Unknown : IdInfoType(CoreIdInfoType.UNKNOWN)

  /**
   * Core UNKNOWN maps to Unknown. Only core values outside the four listed throw
   * IllegalArgumentException.
   */
  public object Factory {

    /**
     * Converts a [CoreIdInfoType] to a [IdInfoType].
     */
    public fun convertToPublic(coreIdInfoType: CoreIdInfoType): IdInfoType = when (coreIdInfoType) {
      CoreIdInfoType.IDINFO -> IdInfo
      CoreIdInfoType.MAPSERVICELAYERIDINFO -> MapServiceLayerIdInfo
      CoreIdInfoType.FEATURESERVICELAYERIDINFO -> FeatureServiceLayerIdInfo
      CoreIdInfoType.UNKNOWN -> Unknown
      else -> throw IllegalArgumentException(
        "Could not convert internal CoreIdInfoType enum value to public type."
      )
    }
  }
}
