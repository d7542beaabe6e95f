package com.sytenix.geometry

import com.sytenix.internal.jni.CoreUnitType

/**
 * The types that [MeasurementUnit] can represent.
 */
public sealed class UnitType(internal val coreUnitType: CoreUnitType) {

    /**
     * [LinearUnit] represents length units.
     */
    public object LinearUnit : UnitType(CoreUnitType.LINEARUNIT)

    /**
     * [AngularUnit] represents angular units.
     */
    public object AngularUnit : UnitType(CoreUnitType.ANGULARUNIT)

    /**
     * [AreaUnit] represents area units.
     */
    public object AreaUnit : UnitType(CoreUnitType.AREAUNIT)

    /**
     * [Unknown] represents an unknown unit.
     */
    public object Unknown : UnitType(CoreUnitType.UNKNOWN)

    public object Factory {
        /**
         * Each core value maps to its singleton. Unlisted values throw IllegalArgumentException
         * rather than becoming Unknown.
         */
        public fun convertToPublic(coreUnitType: CoreUnitType): UnitType = when (coreUnitType) {
            CoreUnitType.LINEARUNIT -> LinearUnit
            CoreUnitType.ANGULARUNIT -> AngularUnit
            CoreUnitType.AREAUNIT -> AreaUnit
            CoreUnitType.UNKNOWN -> Unknown
            else -> throw IllegalArgumentException("Could not convert internal CoreUnitType enum value to public type.")
        }
    }
}
