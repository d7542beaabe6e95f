/*
 * Maps the core vertical-alignment enum onto a sealed set of singleton objects, each holding its
 * core value, so public code uses the objects and the factory converts core values back.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreVerticalAlignment

public sealed class VerticalAlignment(
    internal val coreVerticalAlignment: CoreVerticalAlignment
) {
    public object Baseline : VerticalAlignment(CoreVerticalAlignment.BASELINE)
    public object Bottom : VerticalAlignment(CoreVerticalAlignment.BOTTOM)
    public object Middle : VerticalAlignment(CoreVerticalAlignment.MIDDLE)
    public object Top : VerticalAlignment(CoreVerticalAlignment.TOP)

    internal object Factory {
        /**
         * Each core value maps to its matching singleton, e.g. CoreVerticalAlignment.TOP yields
         * Top; any other value throws IllegalArgumentException.
         */
        fun convertToPublic(coreVerticalAlignment: CoreVerticalAlignment): VerticalAlignment = when (coreVerticalAlignment) {
            CoreVerticalAlignment.BASELINE -> Baseline
            CoreVerticalAlignment.BOTTOM -> Bottom
            CoreVerticalAlignment.MIDDLE -> Middle
            CoreVerticalAlignment.TOP -> Top
            else -> throw IllegalArgumentException(
                "Could not convert internal CoreVerticalAlignment enum value to public type."
            )
        }
    }
}
