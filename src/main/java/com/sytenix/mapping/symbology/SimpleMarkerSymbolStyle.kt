/*
 * Maps each marker shape to one shared object that holds the matching native style value, so
 * public code passes the object and native code reads coreSimpleMarkerSymbolStyle.
 * Factory.convertToPublic runs the other way and turns a native value back into that same shared
 * object, so two results for one shape are the same instance. A native value outside the six
 * listed shapes makes it throw IllegalArgumentException.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreSimpleMarkerSymbolStyle

/**
 * Specifies a marker symbol style.
 */
public sealed class SimpleMarkerSymbolStyle private constructor(
    internal val coreSimpleMarkerSymbolStyle: CoreSimpleMarkerSymbolStyle
) {

    /**
     * A circular marker.
     */
    public object Circle : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.CIRCLE)

    /**
     * A cross-shaped marker.
     */
    public object Cross : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.CROSS)

    /**
     * A diamond-shaped marker.
     */
    public object Diamond : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.DIAMOND)

    /**
     * A square-shaped marker.
     */
    public object Square : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.SQUARE)

    /**
     * A triangle-shaped marker.
     */
    public object Triangle : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.TRIANGLE)

    /**
     * An X-shaped marker.
     */
    public object X : SimpleMarkerSymbolStyle(coreSimpleMarkerSymbolStyle = CoreSimpleMarkerSymbolStyle.X)

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory {

        // convert the internal marker symbol style to the public SimpleMarkerSymbolStyle
        fun convertToPublic(coreSimpleMarkerSymbolStyle: CoreSimpleMarkerSymbolStyle): SimpleMarkerSymbolStyle {
            // The when lists six native values, and any other one falls into the else branch and
            // throws, so callers never get null back.
            return when (coreSimpleMarkerSymbolStyle) {
                // Returns the singleton, so a native CIRCLE yields Circle, whose own core value is
                // CIRCLE again, and a round trip through both directions ends on the shape it
                // started from.
                CoreSimpleMarkerSymbolStyle.CIRCLE -> Circle
                CoreSimpleMarkerSymbolStyle.CROSS -> Cross
                CoreSimpleMarkerSymbolStyle.DIAMOND -> Diamond
                CoreSimpleMarkerSymbolStyle.SQUARE -> Square
                CoreSimpleMarkerSymbolStyle.TRIANGLE -> Triangle
                CoreSimpleMarkerSymbolStyle.X -> X
                else -> throw IllegalArgumentException("Could not convert internal CoreSimpleMarkerSymbolStyle enum value to public type.")
            }
        }
    }
}
