package com.sytenix.geometry

import com.sytenix.internal.jni.CoreUTMConversionMode

/**
 * Modes of displaying Universal Transverse Mercator (UTM) coordinates.
 */
public sealed class UtmConversionMode(internal val coreUtmConversionMode: CoreUTMConversionMode) {

    /**
     * UTM grid reference displayed using alphanumeric latitude band designators for the UTM grid
     * zone.
     */
    public object LatitudeBandIndicators : UtmConversionMode(CoreUTMConversionMode.LATITUDEBANDINDICATORS)

    /**
     * UTM grid reference displayed using "N" or "S." designators for the UTM grid zone
     */
    public object NorthSouthIndicators : UtmConversionMode(CoreUTMConversionMode.NORTHSOUTHINDICATORS)

    public object Factory {
        /**
         * Only the two listed core modes convert, each to its singleton. Any other core value
         * throws IllegalArgumentException.
         */
        public fun convertToPublic(coreUtmConversionMode: CoreUTMConversionMode): UtmConversionMode = when (coreUtmConversionMode) {
            CoreUTMConversionMode.LATITUDEBANDINDICATORS -> LatitudeBandIndicators
            CoreUTMConversionMode.NORTHSOUTHINDICATORS -> NorthSouthIndicators
            else -> throw IllegalArgumentException("Could not convert internal CoreUTMConversionMode enum value to public type.")
        }
    }
}
