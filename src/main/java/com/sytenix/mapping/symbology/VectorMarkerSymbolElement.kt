package com.sytenix.mapping.symbology

import com.sytenix.geometry.Geometry
import com.sytenix.internal.jni.CoreVectorMarkerSymbolElement
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A vector marker symbol element containing a geometry and multilayer symbol.
 *
 * @see [MultilayerSymbol]
 */
public class VectorMarkerSymbolElement internal constructor(
    /**
     * The core vector marker symbol element.
     */
    internal val coreVectorMarkerSymbolElement: CoreVectorMarkerSymbolElement
) {
    /**
     * Creates a vector marker symbol element.
     *
     * @param geometry the geometry of the element.
     * @param multilayerSymbol the symbol representing the element.
     */
    public constructor(
        geometry: Geometry,
        multilayerSymbol: MultilayerSymbol
    ) : this(
        CoreVectorMarkerSymbolElement(
            geometry.coreGeometry,
            multilayerSymbol.coreMultilayerSymbol
        )
    ) {
        // Keeps the caller's objects, so the first reads return those instances rather than new
        // wrappers of the core values.
        _geometry = geometry
        _multilayerSymbol = multilayerSymbol
    }

    private var _geometry: Geometry? = null
    /**
     * The geometry of the vector marker symbol element.
     *
     * @see [Geometry]
     */
    public var geometry: Geometry?
        get() {
            // The wrapper is built lazily on first read. A null core geometry leaves the field
            // null, so the conversion is repeated on each read.
            if (_geometry == null) {
                _geometry = Geometry.Factory.convertToPublic(coreVectorMarkerSymbolElement.geometry)
            }
            return _geometry
        }
        set(value) {
            // Cache and core are set together. Assigning null clears both, so a later read
            // converts whatever the core holds.
            _geometry = value
            coreVectorMarkerSymbolElement.geometry = value?.coreGeometry
        }

    private var _multilayerSymbol: MultilayerSymbol? = null
    /**
     * The symbol of the vector marker symbol element.
     *
     * @see [MultilayerSymbol]
     */
    public var multilayerSymbol: MultilayerSymbol?
        get() {
            // The same lazy pattern as geometry, keyed on null, applies to the multilayer symbol.
            if (_multilayerSymbol == null) {
                _multilayerSymbol = MultilayerSymbol.Factory.convertToPublic(coreVectorMarkerSymbolElement.symbol)
            }
            return _multilayerSymbol
        }
        set(value) {
            _multilayerSymbol = value
            coreVectorMarkerSymbolElement.symbol = value?.coreMultilayerSymbol
        }

    /**
     * Unlike the cached factories, this one takes no caching flag. It always constructs a new
     * wrapper around the given core element.
     */
    internal object Factory : WrappingFactory<CoreVectorMarkerSymbolElement, VectorMarkerSymbolElement>(
        { VectorMarkerSymbolElement(it) }
    )
}
