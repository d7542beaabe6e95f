package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Geometry
import com.sytenix.internal.jni.CoreGeometryEditorGeometry
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Provides a view of user input to create geometry using the geometry editor.
 * “View” here indicates that this class provides no functionality to change
 * user input; only functionality to access it.
 *
 * @see GeometryEditorMidVertex
 * @see GeometryEditorPart
 */
public class GeometryEditorGeometry internal constructor(
    internal val coreGeometryEditorGeometry: CoreGeometryEditorGeometry
) : GeometryEditorElement(coreGeometryEditorGeometry) {
    /**
     * The geometry of the user input.
     */
    public val geometry: Geometry by lazy {
        // Converted once on first access and then cached, so later reads return the same Geometry.
        // The !! throws NullPointerException if the conversion yields null.
        Geometry.Factory.convertToPublic(coreGeometryEditorGeometry.geometry)!!
    }

    public object Factory: WrappingFactory<CoreGeometryEditorGeometry, GeometryEditorGeometry>(
        ::GeometryEditorGeometry
    )
}
