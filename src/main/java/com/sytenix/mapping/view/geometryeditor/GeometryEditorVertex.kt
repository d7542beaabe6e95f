/*
 * Wraps a core geometry editor vertex as a GeometryEditorElement. Its point is wrapped lazily and
 * cached on first read, while its part and vertex indices are read from the core object on every
 * access.
 */
package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Point
import com.sytenix.internal.jni.CoreGeometryEditorVertex
import com.sytenix.internal.wrapping.WrappingFactory

public class GeometryEditorVertex(internal val coreGeometryEditorVertex: CoreGeometryEditorVertex) :
    GeometryEditorElement(coreGeometryEditorVertex) {

    public object Factory : WrappingFactory<CoreGeometryEditorVertex, GeometryEditorVertex>(
        creator = ::GeometryEditorVertex
    )

    private var _point: Point? = null
    public val point: Point
        get() {
            val backing = _point
            if (backing != null) return backing
            val coreValue = coreGeometryEditorVertex.point
            // The !! makes a null conversion throw NullPointerException here, and nothing is
            // cached.
            val value = Point.Factory.convertToPublic(coreValue)!!
            _point = value
            return value
        }

    public val partIndex: Int
        get() {
            return coreGeometryEditorVertex.partIndex.toInt()
        }

    public val vertexIndex: Int
        get() {
            return coreGeometryEditorVertex.vertexIndex.toInt()
        }
}
