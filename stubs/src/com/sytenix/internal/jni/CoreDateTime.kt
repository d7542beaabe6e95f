// Stand-in for the missing SDK's native runtime (see README): a point in time, in milliseconds
// since the epoch.
package com.sytenix.internal.jni

public class CoreDateTime(public val epochMilliseconds: Long) {
    public fun getHandle(): Long = JniHelper.handleOf(this)

    public companion object {
        @JvmStatic
        public fun createCoreDateTimeFromHandle(handle: Long): CoreDateTime? = JniHelper.fromHandle(handle)
    }
}
