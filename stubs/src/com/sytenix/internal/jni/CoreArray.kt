// Stand-in for the missing SDK's native runtime (see README): a read-only core array. Like
// CoreVector here, it holds public objects or plain values (see CoreElement).
package com.sytenix.internal.jni

import java.io.Closeable

public class CoreArray(values: Iterable<Any?> = emptyList(), public val valueType: CoreElementType = CoreElementType.VARIANT) : Closeable {
    public val values: List<Any?> = values.toList()

    public val size: Long get() = values.size.toLong()

    public fun at(index: Long): CoreElement = CoreElement(values[index.toInt()])

    public fun getHandle(): Long = JniHelper.handleOf(this)

    public fun dispose() {}

    override fun close() {}

    public companion object {
        @JvmStatic
        public fun createFromHandle(handle: Long): CoreArray? = JniHelper.fromHandle(handle)
    }
}
