package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreGeometricEffectType

/**
 * The Geometric effect type.
 */
public sealed class GeometricEffectType(
    internal val coreGeometricEffectType: CoreGeometricEffectType) {
    /**
     * Unknown effect type.
     */
    public object Unknown : GeometricEffectType(CoreGeometricEffectType.UNKNOWN)

    /**
     * Represents a geometric effect that converts an input path into a dashed path.
     */
    public object DashGeometricEffect :
        GeometricEffectType(CoreGeometricEffectType.DASHGEOMETRICEFFECT)

    public object Factory {
        /**
         * Creates a GeometricEffectType object from a GeometricEffectType object on the internal layer.
         */
        public fun convertToPublic(coreGeometricEffectType: CoreGeometricEffectType): GeometricEffectType {
            // Unknown is an ordinary mapped value, not a fallback. An internal type with no branch
            // still throws IllegalArgumentException, so new effect types need a matching object
            // here.
            return when (coreGeometricEffectType) {
                CoreGeometricEffectType.UNKNOWN -> Unknown
                CoreGeometricEffectType.DASHGEOMETRICEFFECT -> DashGeometricEffect
                else -> throw IllegalArgumentException(
            	"Could not convert internal CoreGeometricEffectType enum value to public type."
                )
            }
        }
    }
}
