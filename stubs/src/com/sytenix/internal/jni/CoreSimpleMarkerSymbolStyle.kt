// Stand-in for the missing SDK runtime: simple marker styles.
package com.sytenix.internal.jni

public enum class CoreSimpleMarkerSymbolStyle(private val value: Int) {
    CIRCLE(0),
    CROSS(1),
    DIAMOND(2),
    SQUARE(3),
    TRIANGLE(4),
    X(5);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreSimpleMarkerSymbolStyle = entries.first { it.value == value }
    }
}
