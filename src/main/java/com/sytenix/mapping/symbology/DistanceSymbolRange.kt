/*
 * Wraps a core distance-symbol range and translates between nullable public values and the core's
 * plain doubles. On write, null, NaN or negative distances are stored as 0.0. The symbol is cached
 * in a private field, filled from the core on first read and replaced on write.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreDistanceSymbolRange
import com.sytenix.internal.kotlinextensions.lte
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Defines a symbol to use at an interval of distances.
 */
public class DistanceSymbolRange internal constructor(
    internal val coreDistanceSymbolRange: CoreDistanceSymbolRange
) {

    /**
     * Creates a DistanceSymbolRange with the given symbol, maxDistance and minDistance.
     */
    public constructor(symbol: Symbol, minDistance: Double? = null, maxDistance: Double? = null) :
        this(
            CoreDistanceSymbolRange(
                symbol.coreSymbol,
                minDistance.takeIf { it != null && !it.isNaN() && it >= 0.0 } ?: 0.0,
                maxDistance.takeIf { it != null && !it.isNaN() && it >= 0.0 } ?: 0.0
            )
        ) {
            // Seeds the cache so the first read returns this same instance rather than converting
            // the core symbol.
            _symbol = symbol
        }

    /**
     * Creates a DistanceSymbolRange object.
     */
    public constructor() : this(
        CoreDistanceSymbolRange()
    )

    /**
     * The maximum distance property.
     */
    public var maxDistance: Double?
        get() = coreDistanceSymbolRange.maxDistance.takeIf {
            !it.lte(0.0) && !it.isNaN()
        }
        set(value) {
            coreDistanceSymbolRange.maxDistance = value.takeIf {
                // Example: -5.0 and NaN are stored as 0.0, the same as null.
                value != null && !value.isNaN() && value >= 0.0
            } ?: 0.0
        }

    /**
     * The minimum distance property.
     */
    public var minDistance: Double?
        get() = coreDistanceSymbolRange.minDistance.takeIf {
            !it.lte(0.0) && !it.isNaN()
        }
        set(value) {
            coreDistanceSymbolRange.minDistance = value.takeIf {
                value != null && !value.isNaN() && value >= 0.0
            } ?: 0.0
        }

    /**
     * The symbol property.
     */
    private var _symbol: Symbol? = null
    public var symbol: Symbol?
        get() {
            val localOwner = _symbol
            if (localOwner != null) {
                return localOwner
            } else {
                // If the conversion yields null, the cache stays null and the next read converts
                // again.
                return Symbol.Factory.convertToPublic(
                    coreDistanceSymbolRange.symbol
                ).also { _symbol = it }
            }
        }
        set(value) {
            // Setting null clears the cache, so a later read converts whatever symbol the core
            // then holds.
            _symbol = value
            coreDistanceSymbolRange.symbol = value?.coreSymbol
        }


    /**
     * Builds a wrapper around an existing core object through the internal constructor.
     */
    public object Factory : WrappingFactory<CoreDistanceSymbolRange, DistanceSymbolRange>(
        { DistanceSymbolRange(it) }
    )
}
