// Stand-in for the missing SDK's native runtime (see README): where an Arcade print came from.
package com.sytenix.internal.jni

import java.io.Closeable

public class CoreArcadeConsoleMessageContext(public val expression: String) : Closeable {
    override fun close() {}

    public companion object {
        @JvmStatic
        public fun createCoreArcadeConsoleMessageContextFromHandle(handle: Long): CoreArcadeConsoleMessageContext? =
            JniHelper.fromHandle(handle)
    }
}
