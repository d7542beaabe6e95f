// Stand-in for the missing SDK (see README): units of measure (linear, area, angular), each
// with its factor to the base unit (metre, square metre, radian).
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreAngularUnit
import com.sytenix.internal.jni.CoreAreaUnit
import com.sytenix.internal.jni.CoreLinearUnit
import com.sytenix.internal.jni.CoreUnit

public abstract class MeasurementUnit internal constructor(internal val coreUnit: CoreUnit) {
    public val wkid: Int get() = coreUnit.wkid

    override fun equals(other: Any?): Boolean = other is MeasurementUnit && other.coreUnit == coreUnit

    override fun hashCode(): Int = coreUnit.hashCode()

    public object Factory {
        public fun convertToPublic(coreUnit: CoreUnit?): MeasurementUnit? = when (coreUnit) {
            null -> null
            is CoreLinearUnit -> LinearUnit(coreUnit)
            is CoreAreaUnit -> AreaUnit(coreUnit)
            is CoreAngularUnit -> AngularUnit(coreUnit)
            else -> throw IllegalArgumentException("unknown unit ${coreUnit.javaClass}")
        }
    }
}

public class AngularUnit internal constructor(internal val coreAngularUnit: CoreAngularUnit) : MeasurementUnit(coreAngularUnit)
