package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreGeometricEffect

/**
 * Represents a list of ways to alter the appearance of an input geometry.
 */
public sealed class GeometricEffect internal constructor(
    internal val coreGeometricEffect: CoreGeometricEffect
) {
    /**
     * Creates a clone of the GeometricEffect.
     */
    public abstract fun clone(): GeometricEffect

    /**
     * The concrete type name of a GeometricEffect.
     */
    internal val objectType: GeometricEffectType
        get() {
            // Converted again on every read; nothing is cached.
            return GeometricEffectType.Factory.convertToPublic(coreGeometricEffect.objectType)
        }

    override fun equals(other: Any?): Boolean {
        if (other !is GeometricEffect || other == null) {
            return false
        }

        // Equality is decided by the internal effects.
        return coreGeometricEffect.equals(other.coreGeometricEffect)
    }

    override fun hashCode(): Int {
        // Hash comes from the internal object, matching equals, which also defers to it.
        return coreGeometricEffect.hash.toInt()
    }

    public object Factory : GeometricEffectFactory()
}
