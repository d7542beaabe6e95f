/*
 * Wraps a core unsupported renderer as a public Renderer, optionally caching the wrapper in its
 * factory; clone copies the core object and converts the copy through that factory.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreUnsupportedRenderer
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Renderer used when there is no valid renderer.
 */
public class UnsupportedRenderer internal constructor(
    internal val coreUnsupportedRenderer: CoreUnsupportedRenderer,
    addToCache: Boolean
) : Renderer(coreUnsupportedRenderer) {

    init {
        if (addToCache) {
            Factory.cache(coreUnsupportedRenderer, this)
        }
    }

    override fun clone(): UnsupportedRenderer {
        // The cast assumes the core clone keeps its type; the !! throws if conversion yields null.
        return Factory.convertToPublic(coreUnsupportedRenderer.clone() as CoreUnsupportedRenderer)!!
    }

    internal object Factory : WrapperCachingFactory<CoreUnsupportedRenderer, UnsupportedRenderer>(
        { core, addToCache -> UnsupportedRenderer(core, addToCache) }
    )
}
