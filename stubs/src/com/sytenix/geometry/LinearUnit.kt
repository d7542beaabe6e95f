// Stand-in for the missing SDK (see README): a unit of length.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreLinearUnit

public class LinearUnit internal constructor(internal val coreLinearUnit: CoreLinearUnit) : MeasurementUnit(coreLinearUnit) {

    public constructor(linearUnitId: LinearUnitId) : this(CoreLinearUnit(linearUnitId.value))

    public val linearUnitId: LinearUnitId get() = LinearUnitId.fromValue(wkid)

    /** [value] in this unit, in metres. */
    public fun toMeters(value: Double): Double = value * coreLinearUnit.metersPerUnit

    /** [meters] in this unit. */
    public fun fromMeters(meters: Double): Double = meters / coreLinearUnit.metersPerUnit

    /** [value] in this unit, in [toUnit]. */
    public fun convertTo(toUnit: LinearUnit, value: Double): Double = toUnit.fromMeters(toMeters(value))

    public companion object {
        public val meters: LinearUnit get() = LinearUnit(LinearUnitId.Meters)
        public val kilometers: LinearUnit get() = LinearUnit(LinearUnitId.Kilometers)
    }

    public object Factory {
        public fun convertToPublic(coreLinearUnit: CoreLinearUnit?): LinearUnit? = coreLinearUnit?.let(::LinearUnit)
    }
}

public sealed class LinearUnitId(public val value: Int) {
    public object Meters : LinearUnitId(CoreLinearUnit.METERS)
    public object Kilometers : LinearUnitId(CoreLinearUnit.KILOMETERS)
    public object Feet : LinearUnitId(CoreLinearUnit.FEET)
    public object Miles : LinearUnitId(CoreLinearUnit.MILES)
    public class Other(value: Int) : LinearUnitId(value)

    public companion object {
        public fun fromValue(value: Int): LinearUnitId =
            listOf(Meters, Kilometers, Feet, Miles).firstOrNull { it.value == value } ?: Other(value)
    }
}
