package com.sytenix.tasks.geoprocessing.geoprocessingparameters

import com.sytenix.internal.jni.CoreGeoprocessingParameter

/**
 * Abstract class that defines the interface for the supported types of geoprocessing parameters.
 */
public sealed class GeoprocessingParameter(
    internal val coreGeoprocessingParameter: CoreGeoprocessingParameter
) {

  /**
   * The type of the parameter. This provides all the information necessary
   * so that you can cast this to the relevant concrete sub-type:
   *
   * | GeoprocessingParameterType | Subclass |
   * | --- | --- |
   * | [GeoprocessingParameterType.GeoprocessingBoolean] | [GeoprocessingBoolean] |
   * | [GeoprocessingParameterType.GeoprocessingDate] | [GeoprocessingDate] |
   * | [GeoprocessingParameterType.GeoprocessingDouble] | [GeoprocessingDouble] |
   * | [GeoprocessingParameterType.GeoprocessingFeatures] | [GeoprocessingFeatures] |
   * | [GeoprocessingParameterType.GeoprocessingLinearUnit] | [GeoprocessingLinearUnit] |
   * | [GeoprocessingParameterType.GeoprocessingDataFile] | [GeoprocessingDataFile] |
   * | [GeoprocessingParameterType.GeoprocessingRaster] | [GeoprocessingRaster] |
   * | [GeoprocessingParameterType.GeoprocessingLong] | [GeoprocessingLong] |
   * | [GeoprocessingParameterType.GeoprocessingMultiValue] | [GeoprocessingMultiValue] |
   * | [GeoprocessingParameterType.GeoprocessingString] | [GeoprocessingString] |
   * | [GeoprocessingParameterType.GeoprocessingUnknownParameter] | [GeoprocessingUnknownParameter] |
   */
  internal val objectType: GeoprocessingParameterType
    get() = GeoprocessingParameterType.Factory.convertToPublic(coreGeoprocessingParameter.objectType)

  /**
   * Shared factory for the whole sealed hierarchy. Unlike the internal factories on each subclass
   * it is public, so it is reachable as GeoprocessingParameter.Factory outside the module. Each
   * subclass passes its own core object up to this base constructor, so objectType reads the type
   * from that same core object.
   */
  public object Factory : GeoprocessingParameterFactory()
}
