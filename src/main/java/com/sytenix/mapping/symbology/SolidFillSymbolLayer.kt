/*
 * Wraps a native solid fill layer, so its fill color is read from and written to the native object
 * rather than stored in Kotlin. The public constructor builds a new native layer, black by
 * default. Clone copies the native layer and then wraps the copy through Factory.
 */
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreSolidFillSymbolLayer
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Constructs a RGBA solid fill symbol layer.
 *
 * @param color The fill color.
 * @constructor Creates a [SolidFillSymbolLayer].
 */
public class SolidFillSymbolLayer
@ExperimentalPublicPropertyAccess
internal constructor(
    internal val coreSolidFillSymbolLayer: CoreSolidFillSymbolLayer
) : FillSymbolLayer(coreFillSymbolLayer = coreSolidFillSymbolLayer) {

    public constructor(
        color: Color = Color.black
    ) : this(
        coreSolidFillSymbolLayer = CoreSolidFillSymbolLayer(
            color.coreColor
        )
    )

    /**
     * The fill color.
     */
    public var color: Color
        get() = Color.Factory.convertToPublic(coreSolidFillSymbolLayer.color)!!
        set(value) { coreSolidFillSymbolLayer.color = value.coreColor }

    // The cast relies on the native clone being a CoreSolidFillSymbolLayer, and the !! asserts
    // that the factory returns a wrapper for it.
    public override fun clone(): SolidFillSymbolLayer =
        Factory.convertToPublic(coreSolidFillSymbolLayer.clone() as CoreSolidFillSymbolLayer)!!

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory : WrappingFactory<CoreSolidFillSymbolLayer, SolidFillSymbolLayer>({
        SolidFillSymbolLayer(it)
    })
}
