// Stand-in for the missing SDK runtime: the handle-carrying base of KML nodes (no native object behind it).
package com.sytenix.internal.jni

public open class CoreKMLNode {
    @JvmField
    public var mHandle: Long = 0

    public fun getHandle(): Long = mHandle

    public companion object {
        @JvmStatic
        public fun nativeDestroy(handle: Long) {
        }
    }
}
