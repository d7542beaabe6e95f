// Stand-in for the missing SDK's native runtime (see README): angular units by EPSG code.
package com.sytenix.internal.jni

public class CoreAngularUnit(wkid: Int) : CoreUnit(wkid) {
    override val unitType: CoreUnitType get() = CoreUnitType.ANGULARUNIT

    /** Radians in one unit (NaN for an unknown id). */
    public val radiansPerUnit: Double get() = FACTORS[wkid] ?: Double.NaN

    public companion object {
        public const val DEGREES: Int = 9102
        public const val RADIANS: Int = 9101
        private val FACTORS = mapOf(DEGREES to Math.PI / 180, RADIANS to 1.0)
    }
}
