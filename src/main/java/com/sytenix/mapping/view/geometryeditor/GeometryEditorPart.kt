package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Part
import com.sytenix.internal.jni.CoreGeometryEditorPart
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Provides a view of a part of the user input. “View” here indicates that this class
 * provides no functionality to change user input; only functionality to access it.
 *
 * @see GeometryEditorMidVertex
 * @see GeometryEditorVertex
 */
public class GeometryEditorPart internal constructor(
    internal val coreGeometryEditorPart: CoreGeometryEditorPart
) : GeometryEditorElement(coreGeometryEditorPart) {
    /**
     * The [Part] of the user input.
     */
    public val part: Part by lazy {
        // Converted once on first access and cached, while partIndex is read from the core object
        // each time. The !! throws NullPointerException if the conversion yields null.
        Part.Factory.convertToPublic(coreGeometryEditorPart.part)!!
    }

    /**
     * Index of the part in the user input
     * for which this contextual data is associated.
     */
    public val partIndex: Int
        get() = coreGeometryEditorPart.partIndex.toInt()

    /**
     * The constructor is internal, so code outside the module gets instances through this factory.
     */
    public object Factory:
        WrappingFactory<CoreGeometryEditorPart, GeometryEditorPart>(::GeometryEditorPart)
}
