// Stand-in for the missing SDK runtime: a KML scale held as plain values.
package com.sytenix.internal.jni

public class CoreKMLScale(public val x: Double, public val y: Double, public val z: Double) {
    public fun getHandle(): Long = JniHelper.handleOf(this)

    public companion object {
        @JvmStatic
        public fun createCoreKMLScaleFromHandle(handle: Long): CoreKMLScale? = JniHelper.fromHandle(handle)
    }
}
