// Stand-in for the missing SDK's native runtime (see README): a slot the runtime asks the
// binding to fill (ArcGISEnvironment.onWebSocketConnectionRequired).
package com.sytenix.internal.jni

import java.io.Closeable

public class CoreElementReference : Closeable {
    public var element: CoreElement? = null
        private set

    public fun setValue(value: CoreElement?) {
        element = value
    }

    override fun close() {}

    public companion object {
        @JvmStatic
        public fun createCoreElementReferenceFromHandle(handle: Long): CoreElementReference =
            JniHelper.fromHandle(handle) ?: CoreElementReference()
    }
}
