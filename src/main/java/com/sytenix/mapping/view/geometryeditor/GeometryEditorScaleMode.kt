package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreGeometryEditorScaleMode

/**
 * A scale mode to scale the geometry.
 */
public sealed class GeometryEditorScaleMode private constructor(
    internal val coreGeometryEditorScaleMode: CoreGeometryEditorScaleMode
) {
    /**
     * The stretch scale mode stretches the geometry according to the resize operation.
     */
    public object Stretch : GeometryEditorScaleMode(CoreGeometryEditorScaleMode.STRETCH)

    /**
     * The uniform scale mode scales the geometry in every dimension.
     */
    public object Uniform : GeometryEditorScaleMode(CoreGeometryEditorScaleMode.UNIFORM)

    /**
     * The constructor is private, so Stretch and Uniform are the only instances, and this factory
     * is how a core value becomes one of them.
     */
    public object Factory {
        /**
         * Converts the internal [CoreGeometryEditorScaleMode] enum to the public [GeometryEditorScaleMode].
         */
        public fun convertToPublic(coreGeometryEditorScaleMode: CoreGeometryEditorScaleMode): GeometryEditorScaleMode {
            // Each core value maps to one shared object. Any core value not listed here throws
            // IllegalArgumentException rather than defaulting to Stretch or Uniform.
            return when (coreGeometryEditorScaleMode) {
                CoreGeometryEditorScaleMode.STRETCH -> Stretch
                CoreGeometryEditorScaleMode.UNIFORM -> Uniform
                else -> throw IllegalArgumentException("Could not convert internal CoreGeometryEditorScaleMode enum value to public type.")
            }
        }
    }
}
