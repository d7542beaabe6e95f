// Stand-in for the missing SDK's native runtime (see README): a WebSocket the runtime asks for.
package com.sytenix.internal.jni

public class CoreWebSocketConnection(public val url: String) {
    public companion object {
        @JvmStatic
        public fun createCoreWebSocketConnectionFromHandle(handle: Long): CoreWebSocketConnection? =
            JniHelper.fromHandle(handle)
    }
}
