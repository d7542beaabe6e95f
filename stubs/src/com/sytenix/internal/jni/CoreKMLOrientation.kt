// Stand-in for the missing SDK runtime: a KML orientation held as plain values.
package com.sytenix.internal.jni

public class CoreKMLOrientation(public val heading: Double, public val tilt: Double, public val roll: Double) {
    public fun getHandle(): Long = JniHelper.handleOf(this)

    public companion object {
        @JvmStatic
        public fun createCoreKMLOrientationFromHandle(handle: Long): CoreKMLOrientation? = JniHelper.fromHandle(handle)
    }
}
