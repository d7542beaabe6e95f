/*
 * Extends the multipart sketch editor so that the sketched vertices are shaped into a polygon.
 * Each added vertex goes through the base addVertex, and then the whole vertex collection is
 * wrapped again as a new Polygon. A temporary line graphic in the sketch overlay shows the one
 * side while exactly two vertices exist. startAsync seeds the undo list for a new sketch, or loads
 * an existing polygon in Identify mode. undo clears and replays the remaining vertices when one or
 * two are left, so the geometry and the temporary side are rebuilt.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.sytenix.Color
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.symbology.SimpleLineSymbol
import com.sytenix.mapping.symbology.SimpleLineSymbolStyle
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.SceneView
import com.esri.resources.R

class EarthPolygonEditor(context: Context, sceneView: SceneView) :
  EarthMultipartEditor(context, sceneView) {

  /**
   * The temporary side drawn between the first two vertices, shown only while the sketch
   * has exactly two vertices.
   */
  private val tempSideGraphic: Graphic = Graphic()
  private val tempSideSymbol = SimpleLineSymbol(
    SimpleLineSymbolStyle.Solid,
    Color(
      ResourcesCompat.getColor(
        context.resources,
        R.color.measure_symbol,
        null
      )
    ),
    1.8f
  )

  /**
   * Reports failure when the collection holds fewer than three vertices after loading, because two
   * points give a side but no area; the geometry passed in is returned unchanged on success.
   */
  override fun startAsync(
    geometry: Geometry,
    geometryType: EarthSketchGeometryType,
    editMode: EarthEditMode,
    options: EarthEditorOptions
  ): Result<Geometry> {
    super.startAsync(geometry, geometryType, editMode, options)

    if (editMode == EarthEditMode.CreateNew) {
      // A new sketch records its starting geometry as the first undo entry.
      undoList.add(geometry)
    }

    if (editMode.equals(EarthEditMode.Identify)) {
      // Replays the given polygon's vertices into this editor before the vertex count is checked.
      identify(geometry)
    }

    if (vertexPointCollection.size < 3) {
      return Result.failure(Exception())
    }
    return Result.success(geometry)
  }

  /**
   * The polygon is rebuilt from the full collection on every call, not updated in place.
   */
  override fun addVertex(point: Point) {
    super.addVertex(point)

    this.geometry = Polygon(vertexPointCollection)
    this.geometryType = EarthSketchGeometryType.Polygon

    // The contains check adds the shared graphic to the overlay only on first use, never twice.
    if (!sketchGraphicsOverlay.graphics.contains(tempSideGraphic)) sketchGraphicsOverlay.graphics.add(
      tempSideGraphic
    )
    // Two vertices form a single side, drawn as a polyline; with one vertex, or with three or
    // more, the graphic is hidden.
    if (vertexPointCollection.size == 2) {
      tempSideGraphic.isVisible = true
      tempSideGraphic.geometry = Polyline(vertexPointCollection)
      tempSideGraphic.symbol = tempSideSymbol
    } else {
      tempSideGraphic.isVisible = false
    }
  }

  override fun displaySketchLine(polyline: Polyline) {
    super.displaySketchLine(polyline)
    this.geometryType = EarthSketchGeometryType.Polygon
  }

  override fun undo(): Boolean {
    super.undo()

    if (vertexPointCollection.size == 2) {
      // The remaining vertices are copied first because they are replayed after the sketch is
      // cleared.
      val pointsCollection =
        MutablePointCollection(SpatialReference.wgs84())
      pointsCollection.addAll(vertexPointCollection)
      // Clear the sketch and rebuild it from the remaining vertices
      super.cancel()
      for (point in pointsCollection) {
        addVertex(point)
      }
    }

    // A single remaining vertex is saved before the cancel and re-added, so the sketch restarts
    // from that point.
    if (vertexPointCollection!!.size == 1) {
      val point = vertexPointCollection[0]
      super.cancel()
      addVertex(point)
    }

    // With three or more vertices left, the polygon is rebuilt from the remaining vertices.
    if (vertexPointCollection.size >= 3) {
      this.geometry = Polygon(vertexPointCollection)
    }

    return false
  }

  /**
   * Only the first part's points are replayed; other parts and non-polygon geometries add nothing.
   */
  private fun identify(geometry: Geometry) {
    if (geometry is Polygon) {
      for (point in geometry.parts[0].points) {
        addVertex(point)
      }
    }
  }
}
