// Stand-in for the missing SDK runtime: font weights.
package com.sytenix.internal.jni

public enum class CoreFontWeight(private val value: Int) {
    NORMAL(0),
    BOLD(1);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreFontWeight = entries.first { it.value == value }
    }
}
