// Stand-in for the missing SDK runtime: surface placements.
package com.sytenix.internal.jni

public enum class CoreSurfacePlacement(private val value: Int) {
    DRAPEDBILLBOARDED(0),
    ABSOLUTE(1),
    RELATIVE(2),
    DRAPEDFLAT(3),
    RELATIVETOSCENE(4);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreSurfacePlacement = entries.first { it.value == value }
    }
}
