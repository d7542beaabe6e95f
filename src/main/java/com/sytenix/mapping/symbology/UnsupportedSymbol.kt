/*
 * Wraps a core unsupported symbol as a public Symbol, registering the wrapper with its factory
 * cache when asked; clone copies the core symbol and wraps the copy through the same factory.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreUnsupportedSymbol
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Indicates that this symbol represents an unsupported type.
 */
public class UnsupportedSymbol internal constructor(
    internal val coreUnsupportedSymbol: CoreUnsupportedSymbol,
    addToCache: Boolean
) : Symbol(coreUnsupportedSymbol) {

    init {
        if (addToCache) {
            Factory.cache(coreUnsupportedSymbol, this)
        }
    }

    override fun clone(): UnsupportedSymbol {
        return Factory.convertToPublic(coreUnsupportedSymbol.clone() as CoreUnsupportedSymbol)!!
    }

    /**
     * Passes the core object and cache flag straight to the internal constructor.
     */
    internal object Factory : WrapperCachingFactory<CoreUnsupportedSymbol, UnsupportedSymbol>(
        { core, addToCache -> UnsupportedSymbol(core, addToCache) }
    )
}
