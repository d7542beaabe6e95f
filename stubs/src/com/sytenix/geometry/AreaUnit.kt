// Stand-in for the missing SDK (see README): a unit of area.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreAreaUnit

public class AreaUnit internal constructor(internal val coreAreaUnit: CoreAreaUnit) : MeasurementUnit(coreAreaUnit) {

    public constructor(areaUnitId: AreaUnitId) : this(CoreAreaUnit(areaUnitId.value))

    public val areaUnitId: AreaUnitId get() = AreaUnitId.fromValue(wkid)

    /** [value] in this unit, in square metres. */
    public fun toSquareMeters(value: Double): Double = value * coreAreaUnit.squareMetersPerUnit

    /** [squareMeters] in this unit. */
    public fun fromSquareMeters(squareMeters: Double): Double = squareMeters / coreAreaUnit.squareMetersPerUnit

    /** [value] in this unit, in [toUnit]. */
    public fun convertTo(toUnit: AreaUnit, value: Double): Double = toUnit.fromSquareMeters(toSquareMeters(value))
}

public sealed class AreaUnitId(public val value: Int) {
    public object SquareMeters : AreaUnitId(CoreAreaUnit.SQUARE_METERS)
    public object SquareKilometers : AreaUnitId(CoreAreaUnit.SQUARE_KILOMETERS)
    public object SquareFeet : AreaUnitId(CoreAreaUnit.SQUARE_FEET)
    public object SquareMiles : AreaUnitId(CoreAreaUnit.SQUARE_MILES)
    public class Other(value: Int) : AreaUnitId(value)

    public companion object {
        public fun fromValue(value: Int): AreaUnitId =
            listOf(SquareMeters, SquareKilometers, SquareFeet, SquareMiles).firstOrNull { it.value == value } ?: Other(value)
    }
}
