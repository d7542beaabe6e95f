// Stand-in for a missing part of the SDK (see README): wraps a core object in its public class.
package com.sytenix.internal.wrapping

public open class WrappingFactory<C : Any, P>(private val creator: (C) -> P) {
    /** The public wrapper of [core], or null for a null core object. */
    public fun convertToPublic(core: C?): P? = core?.let(creator)
}
