// Stand-in for the missing SDK runtime: tile image formats.
package com.sytenix.internal.jni

public enum class CoreTileImageFormat(private val value: Int) {
    UNKNOWN(0),
    PNG(1),
    PNG8(2),
    PNG24(3),
    PNG32(4),
    JPG(5),
    MIXED(6),
    LERC(7);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreTileImageFormat = entries.first { it.value == value }
    }
}
