/*
 * Extends the multipart sketch editor so that the sketched vertices form a polyline. Each added
 * vertex goes through the base addVertex, and then all vertices so far are wrapped into a new
 * Polyline of type Polyline. startAsync seeds the undo list for a new sketch, or loads an existing
 * polyline in Identify mode, and always reports success.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.mapping.view.SceneView

class EarthPolylineEditor(context: Context, sceneView: SceneView) :
  EarthMultipartEditor(context, sceneView) {

  override fun startAsync(
    geometry: Geometry,
    geometryType: EarthSketchGeometryType,
    editMode: EarthEditMode,
    options: EarthEditorOptions
  ): Result<Geometry> {
    super.startAsync(geometry, geometryType, editMode, options)

    if (editMode == EarthEditMode.CreateNew) {
      undoList.add(geometry)
    }

    if (editMode == EarthEditMode.Identify) {
      identify(geometry)
    }

    return Result.success(geometry)
  }

  override fun addVertex(point: Point) {
    super.addVertex(point)

    this.geometry = Polyline(vertexPointCollection)
    this.geometryType = EarthSketchGeometryType.Polyline
  }

  override fun displaySketchLine(polyline: Polyline) {
    super.displaySketchLine(polyline)
    this.geometryType = EarthSketchGeometryType.Polyline
  }

  /**
   * Only the first part's points are replayed; other geometry types add nothing.
   */
  private fun identify(geometry: Geometry) {
    if (geometry is Polyline) {
      for (point in geometry.parts[0].points) {
        addVertex(point)
      }
    }
  }
}
