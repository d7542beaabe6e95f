/*
 * Defines a closed set of singleton objects, one per kind of geoprocessing parameter, and each
 * holds the matching core enum value so public code can pass it down to the core layer. The nested
 * Factory does the reverse step and turns a core enum value back into that same singleton.
 * GeoprocessingParameter.objectType and GeoprocessingMultiValue.valueParameterType read their
 * types through it. Because each kind is an object, callers can compare results by identity or
 * match them in a when over the sealed class.
 */
package com.sytenix.tasks.geoprocessing.geoprocessingparameters

import com.sytenix.internal.jni.CoreGeoprocessingParameterType

/**
 * Enumerations of all the supported types for geoprocessing parameters.
 */
public sealed class GeoprocessingParameterType(
    internal val coreGeoprocessingParameterType: CoreGeoprocessingParameterType
) {

    /**
     * Boolean parameter.
     */
    public object GeoprocessingBoolean
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGBOOLEAN)

    /**
     * Data file parameter.
     */
    public object GeoprocessingDataFile
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGDATAFILE)

    /**
     * Date parameter.
     */
    public object GeoprocessingDate
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGDATE)

    /**
     * Double parameter.
     */
    public object GeoprocessingDouble
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGDOUBLE)

    /**
     * Features parameter.
     */
    public object GeoprocessingFeatures
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGFEATURES)

    /**
     * Linear unit parameter.
     */
    public object GeoprocessingLinearUnit
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGLINEARUNIT)

    /**
     * Long parameter.
     */
    public object GeoprocessingLong
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGLONG)

    /**
     * Multi-value parameter.
     */
    public object GeoprocessingMultiValue
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGMULTIVALUE)

    /**
     * Raster parameter.
     */
    public object GeoprocessingRaster
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGRASTER)

    /**
     * String parameter.
     */
    public object GeoprocessingString
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGSTRING)

    /**
     * Unknown parameter.
     */
    public object GeoprocessingUnknownParameter
        : GeoprocessingParameterType(CoreGeoprocessingParameterType.GEOPROCESSINGUNKNOWNPARAMETER)

    /**
     * Holds no state. Its mapping must list every core value used by the objects above, because a
     * value without a branch cannot be converted.
     */
    internal object Factory {
        // Returns the singleton whose constructor argument equals the given core value, so
        // converting an object's coreGeoprocessingParameterType gives back that same object; for
        // example, GEOPROCESSINGRASTER yields GeoprocessingRaster. A core value that is not listed
        // falls to the else branch and throws IllegalArgumentException instead of returning a
        // default such as GeoprocessingUnknownParameter.
        fun convertToPublic(coreGeoprocessingParameterType: CoreGeoprocessingParameterType): GeoprocessingParameterType =
            when (coreGeoprocessingParameterType) {
                CoreGeoprocessingParameterType.GEOPROCESSINGBOOLEAN -> GeoprocessingBoolean
                CoreGeoprocessingParameterType.GEOPROCESSINGDATAFILE -> GeoprocessingDataFile
                CoreGeoprocessingParameterType.GEOPROCESSINGDATE -> GeoprocessingDate
                CoreGeoprocessingParameterType.GEOPROCESSINGDOUBLE -> GeoprocessingDouble
                CoreGeoprocessingParameterType.GEOPROCESSINGFEATURES -> GeoprocessingFeatures
                CoreGeoprocessingParameterType.GEOPROCESSINGLINEARUNIT -> GeoprocessingLinearUnit
                CoreGeoprocessingParameterType.GEOPROCESSINGLONG -> GeoprocessingLong
                // Inside this class body the name resolves to the nested type object, not to the
                // GeoprocessingMultiValue parameter class in the same package.
                CoreGeoprocessingParameterType.GEOPROCESSINGMULTIVALUE -> GeoprocessingMultiValue
                CoreGeoprocessingParameterType.GEOPROCESSINGRASTER -> GeoprocessingRaster
                CoreGeoprocessingParameterType.GEOPROCESSINGSTRING -> GeoprocessingString
                CoreGeoprocessingParameterType.GEOPROCESSINGUNKNOWNPARAMETER -> GeoprocessingUnknownParameter
                else -> throw IllegalArgumentException("Could not convert internal CoreGeoprocessingParameterType enum value to public type.")
            }
    }
}
