/*
 * Keeps a SceneView's sketch and measure graphics overlays, plus a stack of geometry snapshots,
 * for the editor subclasses. startDraw attaches the sketch overlay to the view. cancel clears both
 * overlays and detaches them, so a later start attaches an empty overlay again. stop only toggles
 * visibility, showing the finished polygon graphic and hiding the in-progress templates.
 * Subclasses override startAsync, undo, stop and cancel, and call the base versions after doing
 * their own work.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import com.sytenix.geometry.Geometry
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView

open class EarthGeometryEditor(private val context: Context, private val sceneView: SceneView) :
    IEarthEditor {

    /**
     * The three-argument startAsync forwards this value in place of an explicit shape type; it
     * starts as None.
     */
    internal var geometryType = EarthSketchGeometryType.None

    internal var geometry: Geometry? = null
    /**
     * Geometry snapshots, oldest first; undo treats the last entry as the current state.
     */
    internal val undoList = ArrayList<Geometry>()
    internal val redoList = ArrayList<Geometry>()

    /**
     * Subclasses add their vertex and highlight graphics here; startDraw attaches it to sceneView
     * and cancel detaches it.
     */
    internal val sketchGraphicsOverlay = GraphicsOverlay();
    private val measureGraphicsOverlay = GraphicsOverlay()

    /**
     * These three graphics are single reused instances: each draw sets their geometry and symbol,
     * and contains checks add each one to its overlay only once.
     */
    private val polygonGraphic = Graphic()
    private val sketchGraphic = Graphic()
    private val sketchLineGraphic = Graphic()

    /**
     * Computed from undoList on every read: true while at least one snapshot exists.
     */
    override var canUndo: Boolean = false
        get() = undoList.size>0
        set(value) { field = value }
    override var canRedo: Boolean
        get() = true
        set(value) {}
    override var isEnabled: Boolean = false
    override var editMode: EarthEditMode
        get() = EarthEditMode.None
        set(value) {}

    /**
     * Delegates to the four-argument overload, so subclasses that override only that overload also
     * handle this entry point.
     */
    open fun startAsync(
        geometry: Geometry,
        editMode: EarthEditMode,
        options: EarthEditorOptions
    ): Result<Geometry> {
        return startAsync(geometry, geometryType, editMode, options)
    }

    open fun startAsync(
        geometry: Geometry,
        geometryType: EarthSketchGeometryType,
        editMode: EarthEditMode,
        options: EarthEditorOptions
    ): Result<Geometry> {
        // Attaches the sketch overlay, then returns the given geometry unchanged, wrapped in a
        // success Result.
        startDraw()
        return Result.success(geometry)
    }

    /**
     * Does nothing and returns false when undoList is empty. With three snapshots, two remain and
     * geometry becomes the second.
     */
    override fun undo(): Boolean {
        if (undoList.isEmpty()) return false
        undoList.removeAt(undoList.lastIndex)
        if(undoList.size != 0) {
            this.geometry = undoList.last()
        } else {
            // With no snapshot left there is no current geometry.
            geometry = null;
        }
        return false
    }

    override fun redo(): Boolean {
        return false
    }

    override fun stop(): Boolean {
        // Only visibility changes here; all three graphics stay in the measure overlay.
        polygonGraphic.isVisible = true
        sketchGraphic.isVisible = false
        sketchLineGraphic.isVisible = false
        return false
    }

    override fun cancel(): Boolean {
        // Detaching as well as clearing means the next startDraw re-adds an empty overlay.
        removeOverlay()
        return false
    }

    internal fun startDraw() {

        // The contains check lets callers, such as each addVertex, call this repeatedly without
        // adding the overlay twice.
        if (!this.sceneView.graphicsOverlays.contains(sketchGraphicsOverlay)){
            this.sceneView.graphicsOverlays.add(sketchGraphicsOverlay);
        }
    }

    /**
     * Throws if options is null or not EarthGeometryEditorOptions for point, polyline and polygon
     * types. Points and polylines add a new Graphic on each call, so measures accumulate. Polygons
     * reuse polygonGraphic, so only the latest polygon shows. For other types the overlay is still
     * attached and the templates hidden before returning.
     */
    private fun startMeasure(geometry: Geometry, geometryType: EarthSketchGeometryType,options: EarthEditorOptions?) {
        if (!this.sceneView.graphicsOverlays.contains(measureGraphicsOverlay))
            this.sceneView.graphicsOverlays.add(measureGraphicsOverlay);
        sketchGraphic.isVisible = false;
        sketchLineGraphic.isVisible = false;
        when(geometryType) {
            EarthSketchGeometryType.Point -> {
                val symbol=(options as EarthGeometryEditorOptions).symbol
                val g = Graphic(geometry, symbol)
                measureGraphicsOverlay.graphics.add(g)
            }
            EarthSketchGeometryType.Polyline -> {
                val symbol=(options as EarthGeometryEditorOptions).symbol
                val g = Graphic(geometry, symbol)
                measureGraphicsOverlay.graphics.add(g)
            }
            EarthSketchGeometryType.Polygon -> {
                if (!measureGraphicsOverlay.graphics.contains(polygonGraphic))
                    measureGraphicsOverlay.graphics.add(polygonGraphic)
                polygonGraphic.isVisible = true
                polygonGraphic.geometry = geometry
                polygonGraphic.symbol =(options as EarthGeometryEditorOptions).symbol
            }
            else -> {
                return
            }
        }
    }

    /**
     * Only the template that matches the type is made visible. For any other type, both templates
     * keep their previous visibility and geometry, while the finished polygon is still hidden.
     */
    private fun showSketchTemplate(geometry: Geometry,geometryType:EarthSketchGeometryType, options: EarthEditorOptions?) {
        if (!measureGraphicsOverlay.graphics.contains(sketchGraphic))
            measureGraphicsOverlay.graphics.add(sketchGraphic)
        if (!measureGraphicsOverlay.graphics.contains(sketchLineGraphic))
            measureGraphicsOverlay.graphics.add(sketchLineGraphic);
        polygonGraphic.isVisible = false;
        if (geometryType == EarthSketchGeometryType.Polyline) {
            sketchLineGraphic.isVisible = true;
            sketchLineGraphic.geometry = geometry;
            sketchLineGraphic.symbol = (options as EarthGeometryEditorOptions).symbol
        }else if(geometryType == EarthSketchGeometryType.Polygon){
            sketchGraphic.isVisible = true;
            sketchGraphic.geometry = geometry;
            sketchGraphic.symbol =(options as EarthGeometryEditorOptions).symbol
        }
    }

    private fun removeOverlay(){
        // Graphics are cleared first, so an overlay that is attached again starts empty.
        sketchGraphicsOverlay.graphics.clear();
        if (this.sceneView.graphicsOverlays.contains(sketchGraphicsOverlay))
            this.sceneView.graphicsOverlays.remove(sketchGraphicsOverlay);
        measureGraphicsOverlay.graphics.clear()
        if (this.sceneView.graphicsOverlays.contains(measureGraphicsOverlay))
            this.sceneView.graphicsOverlays.remove(measureGraphicsOverlay);
    }

}
