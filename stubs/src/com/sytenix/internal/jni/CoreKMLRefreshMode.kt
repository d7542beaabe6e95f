// Stand-in for the missing SDK runtime: KML refresh modes.
package com.sytenix.internal.jni

public enum class CoreKMLRefreshMode(private val value: Int) {
    ONCHANGE(0),
    ONINTERVAL(1),
    ONEXPIRE(2);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreKMLRefreshMode = entries.first { it.value == value }
    }
}
