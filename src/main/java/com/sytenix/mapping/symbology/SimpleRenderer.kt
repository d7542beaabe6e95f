package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreSimpleRenderer
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A renderer that applies the same symbol to all graphics in a layer or graphics overlay.
 * 
 * @param symbol The symbol with which all graphics will be rendered.
 */
public class SimpleRenderer
@ExperimentalPublicPropertyAccess
internal constructor(
    /**
     * The internal [CoreSimpleRenderer].
     */
    internal val coreSimpleRenderer: CoreSimpleRenderer,
    addToCache: Boolean
) : Renderer(coreRenderer = coreSimpleRenderer) {

    // Registers this wrapper against its core object only when addToCache is true. The public
    // constructor always passes true.
    init {
        if (addToCache) {
            Factory.cache(coreSimpleRenderer, this)
        }
    }

    /**
     * Constructs a [SimpleRenderer] with an optional [symbol] that will be used
     * to draw all graphics in a layer or graphics overlay.
     */
    public constructor(
        symbol: Symbol? = null
    ) : this(
        coreSimpleRenderer = CoreSimpleRenderer(symbol?.coreSymbol),
        addToCache = true
    ) {
        // Keeps the caller's own Symbol instance, so the getter returns it as given instead of
        // wrapping the core symbol again.
        _symbol = symbol
    }

    /**
     * The description of the renderer.
     */
    public var description: String
        get() = coreSimpleRenderer.description
        set(value) { coreSimpleRenderer.description = value }

    /**
     * The label of the renderer.
     */
    public var label: String
        get() = coreSimpleRenderer.label
        set(value) { coreSimpleRenderer.label = value }

    private var _symbol: Symbol? = null

    /**
     * The symbol with which all graphics will be rendered.
     */
    public var symbol: Symbol?
        get() =
            _symbol ?: Symbol.Factory.convertToPublic(coreSimpleRenderer.symbol).also {
                // Stores the converted wrapper so later reads return the same instance.
                _symbol = it
            }
        set(value) {
            // The stored wrapper and the core symbol are updated together so the getter never
            // returns a stale symbol. Null clears both.
            _symbol = value
            coreSimpleRenderer.symbol = value?.coreSymbol
        }

    // The cast and !! assume the core clone is a non-null CoreSimpleRenderer.
    public override fun clone(): SimpleRenderer =
        Factory.convertToPublic(coreSimpleRenderer.clone() as CoreSimpleRenderer)!!

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory : WrapperCachingFactory<CoreSimpleRenderer, SimpleRenderer>({ core, addToCache ->
        SimpleRenderer(core, addToCache)
    })
}
