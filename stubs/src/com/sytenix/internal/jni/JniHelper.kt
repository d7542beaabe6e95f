// Stand-in for the missing SDK's native runtime (see README): the JVM keeps what the native
// side held. Handles are plain ids into a weak table, so the given Java Core* files that pass
// handles around find the same object again.
package com.sytenix.internal.jni

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

public object JniHelper {
    private val next = AtomicLong(1)
    private val objects = ConcurrentHashMap<Long, WeakReference<Any>>()
    private val ids = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Any, Long>())

    /** The handle of [obj], made on first use. */
    @JvmStatic
    public fun handleOf(obj: Any): Long = ids.getOrPut(obj) {
        next.getAndIncrement().also { objects[it] = WeakReference(obj) }
    }

    /** The object a handle was made for, or null for 0 or a collected object. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    public fun <T> fromHandle(handle: Long): T? = objects[handle]?.get() as T?

    @JvmStatic
    public fun createWeakGlobalReferenceHelper(obj: Any): Long = handleOf(obj)

    @JvmStatic
    public fun destroyWeakGlobalReferenceHelper(handle: Long) {
        objects.remove(handle)
    }
}
