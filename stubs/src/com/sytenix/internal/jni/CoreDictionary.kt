// Stand-in for the missing SDK's native runtime (see README): a core dictionary, held in a JVM
// map (keys and values are public objects or plain values, see CoreElement).
package com.sytenix.internal.jni

import java.io.Closeable

public class CoreDictionary(
    public val map: MutableMap<Any?, Any?> = linkedMapOf()
) : Closeable {

    public val size: Long get() = map.size.toLong()

    public fun getHandle(): Long = JniHelper.handleOf(this)

    public fun dispose() {}

    override fun close() {}

    public companion object {
        @JvmStatic
        public fun createCoreDictionaryFromHandle(handle: Long): CoreDictionary? = JniHelper.fromHandle(handle)
    }
}

