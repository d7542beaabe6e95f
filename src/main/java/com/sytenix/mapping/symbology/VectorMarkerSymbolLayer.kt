package com.sytenix.mapping.symbology

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreVectorMarkerSymbolLayer
import com.sytenix.internal.platformextensions.createCoreVector
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A vector marker symbol layer.
 */
public class VectorMarkerSymbolLayer internal constructor(
    /**
     * The core vector marker symbol layer.
     */
    internal val coreVectorMarkerSymbolLayer: CoreVectorMarkerSymbolLayer
) : MarkerSymbolLayer(coreVectorMarkerSymbolLayer) {

    /**
     * Creates a vector marker symbol layer.
     *
     * @param vectorMarkerSymbolElements the collection of [VectorMarkerSymbolElement]s which make up the symbol.
     */
    public constructor(
        vectorMarkerSymbolElements: Iterable<VectorMarkerSymbolElement> = mutableListOf()
    ) : this(
        CoreVectorMarkerSymbolLayer(
            createCoreVector(vectorMarkerSymbolElements, CoreElementType.VECTORMARKERSYMBOLELEMENT)
        )
    )

    /**
     * Created on first access from the core vector and then reused, so repeated reads share one
     * list instance.
     */
    private lateinit var _vectorMarkerSymbolElements: MutableListImpl<VectorMarkerSymbolElement>
    /**
     * The collection of the symbol elements in the vector marker symbol layer.
     *
     * @see [VectorMarkerSymbolElement]
     */
    public val vectorMarkerSymbolElements: List<VectorMarkerSymbolElement>
        get() {
            return if (this::_vectorMarkerSymbolElements.isInitialized) {
                _vectorMarkerSymbolElements
            } else {
                // Conversion happens only here, once per wrapper. Later reads skip the core
                // lookup.
                _vectorMarkerSymbolElements =
                    coreVectorMarkerSymbolLayer.vectorMarkerSymbolElements.convertToPublic()
                _vectorMarkerSymbolElements
            }
        }

    /**
     * Creates a clone of the current symbol layer.
     */
    override fun clone(): VectorMarkerSymbolLayer =
        Factory.convertToPublic(coreVectorMarkerSymbolLayer.clone() as CoreVectorMarkerSymbolLayer)!!

    /**
     * Wraps a core layer, including the clone made by clone(), in a new VectorMarkerSymbolLayer
     * each time.
     */
    internal object Factory : WrappingFactory<CoreVectorMarkerSymbolLayer, VectorMarkerSymbolLayer>(
        { VectorMarkerSymbolLayer(it) }
    )
}
