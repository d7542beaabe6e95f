// Stand-in for the missing SDK's native runtime (see README): area units, by the id of the
// linear unit they square.
package com.sytenix.internal.jni

public class CoreAreaUnit(wkid: Int) : CoreUnit(wkid) {
    override val unitType: CoreUnitType get() = CoreUnitType.AREAUNIT

    /** Square metres in one unit (NaN for an unknown id). */
    public val squareMetersPerUnit: Double get() = FACTORS[wkid] ?: Double.NaN

    public companion object {
        public const val SQUARE_METERS: Int = 109001
        public const val SQUARE_FEET: Int = 109002
        public const val SQUARE_KILOMETERS: Int = 109036
        public const val SQUARE_MILES: Int = 109093
        private val FACTORS = mapOf(
            SQUARE_METERS to 1.0, SQUARE_FEET to 0.3048 * 0.3048,
            SQUARE_KILOMETERS to 1.0e6, SQUARE_MILES to 1609.344 * 1609.344
        )
    }
}
