package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreFillSymbolLayer

/**
 * Fill symbols can be applied to a polygon geometry to produce a shape with
 * the specified fill style and outline. The outline has a color, width, and line
 * style. The fill style specifies the color and pattern for filling the area of the
 * shape.
 */
public sealed class FillSymbolLayer internal constructor(
    private val coreFillSymbolLayer: CoreFillSymbolLayer
) : SymbolLayer(coreFillSymbolLayer) {

    override fun clone(): FillSymbolLayer {
        // Clones the internal layer and wraps the copy. The !! assumes conversion of a fill layer
        // never yields null.
        return FillSymbolLayer.Factory.convertToPublic(
            coreFillSymbolLayer.clone() as CoreFillSymbolLayer
        )!!
    }

    public object Factory : FillSymbolLayerFactory()
}
