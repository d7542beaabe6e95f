// Stand-in for the missing SDK's native runtime (see README): linear units; ids are EPSG unit
// codes (statute mile, which EPSG lacks, has 9093).
package com.sytenix.internal.jni

public class CoreLinearUnit(wkid: Int) : CoreUnit(wkid) {
    override val unitType: CoreUnitType get() = CoreUnitType.LINEARUNIT

    /** Metres in one unit (NaN for an unknown id). */
    public val metersPerUnit: Double get() = FACTORS[wkid] ?: Double.NaN

    public companion object {
        public const val METERS: Int = 9001
        public const val FEET: Int = 9002
        public const val KILOMETERS: Int = 9036
        public const val MILES: Int = 9093
        private val FACTORS = mapOf(METERS to 1.0, FEET to 0.3048, KILOMETERS to 1000.0, MILES to 1609.344)
    }
}
