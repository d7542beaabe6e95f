// Stand-in for the missing SDK's native runtime (see README): a colour as one ARGB int.
package com.sytenix.internal.jni

public class CoreColor(public val argb: Int) {
    override fun equals(other: Any?): Boolean = other is CoreColor && other.argb == argb

    override fun hashCode(): Int = argb
}
