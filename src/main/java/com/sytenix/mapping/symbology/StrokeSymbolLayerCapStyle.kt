/*
 * Maps each line cap to one shared object that carries its native cap value. Setters pass
 * coreStrokeSymbolLayerCapStyle down to native code, and getters such as
 * StrokeSymbolLayer.capStyle call Factory.convertToPublic to get the shared object back.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreStrokeSymbolLayerCapStyle

/**
 * Specifies how lines are capped.
 */
public sealed class StrokeSymbolLayerCapStyle private constructor(
    internal val coreStrokeSymbolLayerCapStyle: CoreStrokeSymbolLayerCapStyle
) {

    /**
     * A flat cap style.
     */
    public object Butt : StrokeSymbolLayerCapStyle(coreStrokeSymbolLayerCapStyle = CoreStrokeSymbolLayerCapStyle.BUTT)

    /**
     * A rounded cap style.
     */
    public object Round : StrokeSymbolLayerCapStyle(coreStrokeSymbolLayerCapStyle = CoreStrokeSymbolLayerCapStyle.ROUND)

    /**
     * A square cap style.
     */
    public object Square : StrokeSymbolLayerCapStyle(coreStrokeSymbolLayerCapStyle = CoreStrokeSymbolLayerCapStyle.SQUARE)

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory {

        // convert the internal cap style to the public StrokeSymbolLayerCapStyle
        fun convertToPublic(coreStrokeSymbolLayerCapStyle: CoreStrokeSymbolLayerCapStyle): StrokeSymbolLayerCapStyle {
            // Only BUTT, ROUND and SQUARE have public objects, so any other native value reaches
            // else and throws IllegalArgumentException instead of returning null.
            return when (coreStrokeSymbolLayerCapStyle) {
                CoreStrokeSymbolLayerCapStyle.BUTT -> Butt
                CoreStrokeSymbolLayerCapStyle.ROUND -> Round
                // The native SQUARE maps to this class's Square, which is a separate object from
                // SimpleMarkerSymbolStyle.Square despite the shared name.
                CoreStrokeSymbolLayerCapStyle.SQUARE -> Square
                else -> throw IllegalArgumentException("Could not convert internal CoreStrokeSymbolLayerCapStyle enum value to public type.")
            }
        }
    }
}
