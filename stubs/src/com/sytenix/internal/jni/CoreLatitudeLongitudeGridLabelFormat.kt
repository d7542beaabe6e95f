// Stand-in for the missing SDK runtime: latitude/longitude grid label formats.
package com.sytenix.internal.jni

public enum class CoreLatitudeLongitudeGridLabelFormat(private val value: Int) {
    DECIMALDEGREES(0),
    DEGREESMINUTESSECONDS(1);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreLatitudeLongitudeGridLabelFormat = entries.first { it.value == value }
    }
}
