// Stand-in for a missing part of the SDK (see README): wraps a core object in its public class
// and keeps one wrapper per core object, so the same core object always gives the same wrapper.
package com.sytenix.internal.wrapping

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.IdentityHashMap

public open class WrapperCachingFactory<C : Any, P : Any>(private val creator: (C, Boolean) -> P) {
    private val wrappers: MutableMap<C, WeakReference<P>> = Collections.synchronizedMap(IdentityHashMap())

    /** Registers [wrapper] as the public object of [core]. */
    public fun cache(core: C, wrapper: P) {
        wrappers[core] = WeakReference(wrapper)
    }

    /** The cached wrapper of [core], else a new one that registers itself. */
    public fun convertToPublic(core: C?): P? {
        if (core == null) return null
        return wrappers[core]?.get() ?: creator(core, true).also { cache(core, it) }
    }
}
