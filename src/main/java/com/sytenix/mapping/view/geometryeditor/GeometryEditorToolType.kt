package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreGeometryEditorToolType

/**
 * Each object wraps exactly one core enum constant, and convertToPublic maps each constant back to
 * its matching object.
 */
public sealed class GeometryEditorToolType(internal val coreGeometryEditorToolType: CoreGeometryEditorToolType) {
    /**
     * [VertexTool] is the most suitable tool for editing existing geometries.
     * Also, it can be used to create a new geometry by placing one vertex
     * at a time with a tap event.
     *
     * @see GeometryEditorTool
     */
    public object VertexTool : GeometryEditorToolType(CoreGeometryEditorToolType.VERTEXTOOL)

    /**
     * [FreehandTool] provides a map navigation-like interaction for drawing
     * and editing a geometry.
     *
     * @see GeometryEditorTool
     */
    public object FreehandTool : GeometryEditorToolType(CoreGeometryEditorToolType.FREEHANDTOOL)

    /**
     * [ShapeTool] provides shape creation tools for rectangle and ellipse.
     *
     * @see GeometryEditorTool
     */
    public object ShapeTool : GeometryEditorToolType(CoreGeometryEditorToolType.SHAPETOOL)

    /**
     * [ReticleVertexTool] provides a reticle-based interaction for drawing and editing a
     * geometry. This can be useful when you want to draw or edit a geometry
     * using the center of the MapView. [ReticleVertexTool] can be started at
     * any time during the editing operation.
     *
     * @see GeometryEditorTool
     */
    public object ReticleVertexTool : GeometryEditorToolType(CoreGeometryEditorToolType.RETICLEVERTEXTOOL)

    /**
     * Every result is one of the singleton objects, so callers can compare results with == or
     * match them in a when.
     */
    public object Factory {
        /**
         * A core value with no matching object and branch here falls to else and throws
         * IllegalArgumentException.
         */
        public fun convertToPublic(coreGeometryEditorToolType: CoreGeometryEditorToolType): GeometryEditorToolType =
            when (coreGeometryEditorToolType) {
                CoreGeometryEditorToolType.FREEHANDTOOL -> FreehandTool
                CoreGeometryEditorToolType.RETICLEVERTEXTOOL -> ReticleVertexTool
                CoreGeometryEditorToolType.SHAPETOOL -> ShapeTool
                CoreGeometryEditorToolType.VERTEXTOOL -> VertexTool
                else -> throw IllegalArgumentException("Could not convert internal CoreGeometryEditorToolType enum value to public type.")
            }
    }
}
