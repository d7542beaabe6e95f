// Stand-in for the missing SDK's native runtime (see README): a unit of measure by id, with its
// factor to the base unit (metre, square metre, radian).
package com.sytenix.internal.jni

public abstract class CoreUnit(public val wkid: Int) {
    public abstract val unitType: CoreUnitType

    public override fun equals(other: Any?): Boolean = other is CoreUnit && other.javaClass == javaClass && other.wkid == wkid

    public override fun hashCode(): Int = wkid
}

public enum class CoreUnitType { LINEARUNIT, AREAUNIT, ANGULARUNIT, UNKNOWN }
