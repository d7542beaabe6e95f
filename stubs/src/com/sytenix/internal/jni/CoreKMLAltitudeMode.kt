// Stand-in for the missing SDK runtime: KML altitude modes.
package com.sytenix.internal.jni

public enum class CoreKMLAltitudeMode(private val value: Int) {
    CLAMPTOGROUND(0),
    RELATIVETOGROUND(1),
    ABSOLUTE(2),
    CLAMPTOSEAFLOOR(3),
    RELATIVETOSEAFLOOR(4);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreKMLAltitudeMode = entries.first { it.value == value }
    }
}
