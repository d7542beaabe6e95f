// Stand-in for the missing SDK runtime: KML list item types.
package com.sytenix.internal.jni

public enum class CoreKMLListItemType(private val value: Int) {
    CHECK(0),
    CHECKOFFONLY(1),
    CHECKHIDECHILDREN(2),
    RADIOFOLDER(3);

    public fun getValue(): Int = value

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): CoreKMLListItemType = entries.first { it.value == value }
    }
}
