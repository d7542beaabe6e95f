/*
 * Maps core geometry editor element types to four singleton objects of a sealed class, each
 * holding its core value so it can be passed back to the core layer. Factory.convertToPublic
 * handles the opposite direction, from a core value to its singleton.
 */
package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreGeometryEditorElementType

/**
 * The geometry editor element type.
 */
public sealed class GeometryEditorElementType private constructor(
    internal val coreGeometryEditorElementType: CoreGeometryEditorElementType
) {
    /** The [GeometryEditorGeometry]. */
    public object GeometryEditorGeometry : GeometryEditorElementType(CoreGeometryEditorElementType.GEOMETRYEDITORGEOMETRY)

    /** The [GeometryEditorPart]. */
    public object GeometryEditorPart : GeometryEditorElementType(CoreGeometryEditorElementType.GEOMETRYEDITORPART)

    /** The [GeometryEditorVertex]. */
    public object GeometryEditorVertex : GeometryEditorElementType(CoreGeometryEditorElementType.GEOMETRYEDITORVERTEX)

    /** The [GeometryEditorMidVertex]. */
    public object GeometryEditorMidVertex : GeometryEditorElementType(CoreGeometryEditorElementType.GEOMETRYEDITORMIDVERTEX)

    public object Factory {

        /**
         * Converts the internal [CoreGeometryEditorElementType] enum to the public [GeometryEditorElementType].
         */
        public fun convertToPublic(coreGeometryEditorElementType: CoreGeometryEditorElementType): GeometryEditorElementType {
            // Each handled core value returns one shared object, so results can be compared by
            // identity; any other value throws IllegalArgumentException instead of returning null.
            return when (coreGeometryEditorElementType) {
                CoreGeometryEditorElementType.GEOMETRYEDITORGEOMETRY -> GeometryEditorGeometry
                // The branches mirror the constructor arguments above, so a round trip holds:
                // GEOMETRYEDITORPART gives GeometryEditorPart, whose core value is
                // GEOMETRYEDITORPART again.
                CoreGeometryEditorElementType.GEOMETRYEDITORPART -> GeometryEditorPart
                CoreGeometryEditorElementType.GEOMETRYEDITORVERTEX -> GeometryEditorVertex
                CoreGeometryEditorElementType.GEOMETRYEDITORMIDVERTEX -> GeometryEditorMidVertex
                else -> throw IllegalArgumentException("Could not convert internal CoreGeometryEditorElementType enum value to public type.")
            }
        }
    }
}
