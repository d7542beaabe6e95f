/*
 * Shows one point as pointHighlightGraphic in the sketch overlay. startAsync attaches the overlay
 * through the base, adds the graphic once, then moves it to the new geometry using the symbol from
 * options, which must be EarthGeometryEditorOptions. Because cancel clears the overlay, the next
 * startAsync adds the graphic again.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import com.sytenix.geometry.Geometry
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.SceneView

class EarthPointEditor(context: Context, sceneView: SceneView):
    EarthGeometryEditor(context,sceneView)
{
    private val pointHighlightGraphic = Graphic()
    override fun startAsync(
        geometry: Geometry,
        geometryType: EarthSketchGeometryType,
        editMode: EarthEditMode,
        options: EarthEditorOptions
    ): Result<Geometry> {
        super.startAsync(geometry, geometryType, editMode, options)
        if ( !sketchGraphicsOverlay.graphics.contains(pointHighlightGraphic))
            sketchGraphicsOverlay.graphics.add(pointHighlightGraphic)
        pointHighlightGraphic.symbol  = (options as EarthGeometryEditorOptions).symbol
        pointHighlightGraphic.geometry = geometry
        pointHighlightGraphic.isVisible = true

        return Result.success(geometry)
    }

    override fun cancel(): Boolean {
        return  super.cancel()
    }
}
