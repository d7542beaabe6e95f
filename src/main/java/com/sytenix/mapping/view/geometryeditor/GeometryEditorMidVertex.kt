package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Point
import com.sytenix.internal.jni.CoreGeometryEditorMidVertex
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Provides an element to reflect the state of user input while a
 * [com.sytenix.geometry.Part] is being edited. A geometry editor
 * mid-vertex does not represent an entire ring or path being edited; only that portion
 * specified by [partIndex] and [segmentIndex].
 *
 * @see GeometryEditorPart
 * @see GeometryEditorVertex
 */
public class GeometryEditorMidVertex internal constructor(
    internal val coreGeometryEditorMidVertex: CoreGeometryEditorMidVertex
) : GeometryEditorElement(coreGeometryEditorMidVertex) {
    /**
     * The [Point] geometry of the mid-vertex.
     */
    public val point: Point by lazy {
        // Converted once on first access and cached. In contrast, partIndex and segmentIndex
        // re-read the core object on every access. The !! throws NullPointerException if the
        // conversion yields null.
        Point.Factory.convertToPublic(coreGeometryEditorMidVertex.point)!!
    }

    /**
     * Index of the part in the user input
     * for which this contextual data is associated.
     */
    public val partIndex: Int
        get() = coreGeometryEditorMidVertex.partIndex.toInt()

    /**
     * Index of the segment in the user input
     * for which this contextual data is associated.
     */
    public val segmentIndex: Int
        get() = coreGeometryEditorMidVertex.segmentIndex.toInt()

    /**
     * The constructor is internal, so code outside the module gets instances through this factory.
     */
    public object Factory :
        WrappingFactory<CoreGeometryEditorMidVertex, GeometryEditorMidVertex>(
            ::GeometryEditorMidVertex
        )
}
