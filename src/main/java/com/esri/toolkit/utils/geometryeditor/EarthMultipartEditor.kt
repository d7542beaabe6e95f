/*
 * Builds a multi-vertex sketch on the base editor. addVertex puts a pin graphic in the sketch
 * overlay and appends the point to vertexPointCollection. displaySketchLine shows a dashed preview
 * line under the pins. undo relies on the pins and the collection staying in step, one entry per
 * vertex, and drops the last of each.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.res.ResourcesCompat
import com.sytenix.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.SceneView
import com.esri.resources.R
import com.esri.toolkit.utils.BitmapHelper

open class EarthMultipartEditor(context: Context, sceneView: SceneView):
    EarthGeometryEditor(context,sceneView)
{
    /**
     * Vertices in WGS84, in the order they were added; cancel empties it.
     */
    internal val vertexPointCollection = MutablePointCollection(SpatialReference.wgs84())
    private val vertexSymbol: PictureMarkerSymbol
    /**
     * This is separate from the base class's private graphic of the same name, so stop hides both.
     */
    internal val sketchLineGraphic = Graphic()
    private val sketchLineSymbol: SimpleLineSymbol


    init {
        val bitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_measure_point_pin_icon)
        vertexSymbol = PictureMarkerSymbol.createWithImage(BitmapDrawable(bitmap))
        // The same dashed line symbol, in the measure_symbol color, serves every preview.
        sketchLineSymbol =
            SimpleLineSymbol(SimpleLineSymbolStyle.ShortDash, Color(ResourcesCompat.getColor(context.getResources(), R.color.measure_symbol, null)), 1.8f)

    }

    override fun startAsync(
        geometry: Geometry,
        geometryType: EarthSketchGeometryType,
        editMode: EarthEditMode,
        options: EarthEditorOptions
    ): Result<Geometry> {
      sketchLineGraphic.isVisible = false
        return super.startAsync(geometry, geometryType, editMode, options)
    }

    internal open fun addVertex(point:Point){
        // This re-attaches the overlay if cancel has detached it.
        super.startDraw()
        val graphic = Graphic(point, vertexSymbol)
        sketchGraphicsOverlay.graphics.add(graphic)
        vertexPointCollection.add(point)
    }

    internal open fun displaySketchLine(polyline:Polyline){
        super.startDraw()
        if (!sketchGraphicsOverlay.graphics.contains(sketchLineGraphic)){
            // Inserting at index 0 draws the line under the pins and keeps it from being the last
            // graphic, which undo removes.
            sketchGraphicsOverlay.graphics.add(0,sketchLineGraphic)
        }
        sketchLineGraphic.isVisible = true
        sketchLineGraphic.geometry = polyline
        sketchLineGraphic.symbol = sketchLineSymbol
    }
    override fun undo(): Boolean {
        sketchLineGraphic.isVisible = false
        sketchGraphicsOverlay.graphics.removeAt(sketchGraphicsOverlay.graphics.lastIndex)
        vertexPointCollection.removeAt(vertexPointCollection.lastIndex)
        if(vertexPointCollection.size==0) {
            // Once the last vertex is gone, this also removes the preview line still held at index
            // 0.
            sketchGraphicsOverlay.graphics.clear()
        }
        // Base undo also pops undoList, and does nothing more when that list is empty.
        return super.undo()
    }
    override fun stop(): Boolean {
        sketchLineGraphic.isVisible = false
        return super.stop()
    }
    override fun cancel(): Boolean {
        vertexPointCollection.clear()
        return super.cancel()
    }
}
