// Stand-in for the missing SDK runtime: KML view refresh modes.
package com.sytenix.internal.jni

public enum class CoreKMLViewRefreshMode(private val value: Int) {
    NEVER(0),
    ONREQUEST(1),
    ONSTOP(2),
    ONREGION(3);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreKMLViewRefreshMode = entries.first { it.value == value }
    }
}
