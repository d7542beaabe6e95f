// Stand-in for the missing SDK (see README): a colour as an ARGB int, as android.graphics.Color
// writes it.
package com.sytenix

import com.sytenix.internal.jni.CoreColor

public class Color internal constructor(internal val coreColor: CoreColor) {

    /** Creates a colour from an ARGB int, e.g. 0xFFFF0000 for opaque red. */
    public constructor(value: Int) : this(CoreColor(value))

    /** The colour as an ARGB int. */
    public val value: Int get() = coreColor.argb

    override fun equals(other: Any?): Boolean = other is Color && other.coreColor == coreColor

    override fun hashCode(): Int = coreColor.hashCode()

    override fun toString(): String = "Color(#%08X)".format(value)

    public companion object {
        public val black: Color get() = Color(0xFF000000.toInt())
    }

    public object Factory {
        public fun convertToPublic(coreColor: CoreColor?): Color? = coreColor?.let(::Color)
    }
}
