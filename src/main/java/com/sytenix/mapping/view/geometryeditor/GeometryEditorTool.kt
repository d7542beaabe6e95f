package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreGeometryEditorTool

/**
 * A Geometry Editor tool defines the interactions that will be available to
 * the user when drawing and modifying geometries. Different Geometry Editor Tools
 * are available for different use cases, e.g. vertex manipulation, freehand drawing
 * or shape creation.
 *
 * To use this in an ArcGIS Maps SDK application you typically follow these steps:
 *
 * - Start the Geometry editor [GeometryEditor.start] with the desired tool
 *   [VertexTool], [ReticleVertexTool], [FreehandTool] or [ShapeTool].
 * - Set the desired style of sketch symbology [GeometryEditorStyle]
 * - Add the editor's associated graphics overlay to a map view [MapView]
 * - Consume [GeometryEditor.geometry] as the user edits the geometry
 * - Consume the result of calling [GeometryEditor.stop] when the user is finished
 *   drawing the geometry.
 *
 * @see [GeometryEditor]
 * @see [GeometryEditorStyle]
 */
public sealed class GeometryEditorTool(internal val coreGeometryEditorTool: CoreGeometryEditorTool) {

    private var _style: GeometryEditorStyle? = null
    /**
     * Unlike the style's symbol properties, this one is non-null.
     */
    public var style: GeometryEditorStyle
        get() {
            val backing = _style
            if (backing != null) return backing
            val coreValue = coreGeometryEditorTool.style
            // The !! throws NullPointerException if the core tool returns no style, so null is
            // never cached.
            val value = GeometryEditorStyle.Factory.convertToPublic(coreValue)!!
            _style = value
            return value
        }
        set(value) {
            // Keeps the caller's instance, so later reads return that same object.
            _style = value
            coreGeometryEditorTool.style = value.coreGeometryEditorStyle
        }

    internal val objectType: GeometryEditorToolType
        get() {
            // Read from the core on each access and not cached. Throws IllegalArgumentException
            // for a core type that has no public counterpart.
            val coreValue = coreGeometryEditorTool.objectType
            return GeometryEditorToolType.Factory.convertToPublic(coreValue)
        }

    public object Factory : GeometryEditorToolFactory()
}
