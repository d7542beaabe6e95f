// Stand-in for the missing SDK's native runtime (see README): a CoreElement carries one value
// of a core container (CoreVector, CoreArray, CoreDictionary, task results). In this stand-in
// the value is the public object itself (or a plain value: String, Int, ...), so
// convertToPublic is a cast.
package com.sytenix.internal.jni

import java.io.Closeable

public open class CoreElement(public val value: Any?) : Closeable {

    public fun getHandle(): Long = JniHelper.handleOf(this)

    public fun dispose() {}

    override fun close() {}

    public val valueAsExportTileCacheParameters: CoreExportTileCacheParameters?
        get() = value as CoreExportTileCacheParameters?

    public companion object {
        @JvmStatic
        public fun createCoreElementFromHandle(handle: Long): CoreElement? = JniHelper.fromHandle(handle)

        @JvmStatic
        public fun fromClientReference(reference: Any?): CoreElement = CoreElement(reference)
    }
}
