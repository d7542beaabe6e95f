/*
 * Shared front end that keeps one current editor for point, polyline or polygon sketching on a
 * scene view and forwards calls to it. addVertex, displaySketchLine and undo build a new editor
 * when none exists or when the requested type differs from the current editor's type. startAsync
 * builds one only when none exists. Getters fall back to null or None without an editor. cancel
 * drops the editor so that the next call starts fresh, while stop keeps it.
 */
package com.esri.toolkit.utils.geometryeditor

import android.content.Context
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.mapping.view.SceneView

class EarthSketchEditor private constructor(context: Context, sceneView: SceneView) {

  private val context: Context
  private val sceneView: SceneView

  private var currentEditor: IEarthEditor? = null

  private var currentGeometryType: EarthSketchGeometryType

  init {
    this.context = context
    this.sceneView = sceneView
    this.currentGeometryType = EarthSketchGeometryType.None
  }

  /**
   * Returns null when there is no editor.
   */
  fun getCurrentGeometry(): Geometry? {
    return if (currentEditor is EarthGeometryEditor) {
      (currentEditor as EarthGeometryEditor).geometry
    } else null
  }

  fun setCurrentGeometry(geometry: Geometry?) {
    if (currentEditor is EarthGeometryEditor) {
      val geometryEditor = currentEditor as EarthGeometryEditor
      // Assigns only when the new geometry is not equal to the current one.
      if (geometryEditor.geometry != geometry) geometryEditor.geometry = geometry
    }
  }

  /**
   * The type is read from the editor itself, so it is None until an editor exists.
   */
  fun getCurrentGeometryType(): EarthSketchGeometryType {
    return if (currentEditor is EarthGeometryEditor) {
      (currentEditor as EarthGeometryEditor).geometryType
    } else EarthSketchGeometryType.None
  }

  fun setCurrentGeometryType(geometryType: EarthSketchGeometryType) {
    this.currentGeometryType = geometryType
  }

  fun getCurrentEditMode(): EarthEditMode {
    return if (currentEditor != null) currentEditor!!.editMode else EarthEditMode.None
  }

  fun setCurrentEditMode(editMode: EarthEditMode) {
    if (currentEditor == null) return
    // Identity comparison is enough here because enum entries are single instances.
    if (currentEditor!!.editMode !== editMode) currentEditor!!.editMode = editMode
  }

  fun startAsync(
    geometry: Geometry,
    geometryType: EarthSketchGeometryType,
    editMode: EarthEditMode,
    options: EarthGeometryEditorOptions
  ): Result<Geometry> {
    // An existing editor is reused whatever geometryType is passed; only when none exists is one
    // built for that type.
    if (currentEditor == null) {
      currentEditor = createGeometryEditor(geometryType)
    }
    // A type of None gives no editor, so the start fails.
    if (currentEditor == null) return Result.failure(Exception())
    // The options must actually be an EarthEditorOptions, or the cast throws ClassCastException.
    return (currentEditor as EarthGeometryEditor).startAsync(
      geometry,
      geometryType,
      editMode,
      options as EarthEditorOptions
    )
  }

  fun addVertex(point: Point, geometryType: EarthSketchGeometryType) {
    // For example, with a polyline editor current and Polygon requested, a new EarthPolygonEditor
    // replaces it, and the old editor is no longer reachable here.
    if (currentEditor == null || getCurrentGeometryType() != geometryType) {
      currentEditor = createGeometryEditor(geometryType)
    }

    // A point editor receives nothing from this method.
    if (currentEditor is EarthPolylineEditor) {
      (currentEditor as EarthPolylineEditor).addVertex(point)
    } else if (currentEditor is EarthPolygonEditor) {
      (currentEditor as EarthPolygonEditor).addVertex(point)
    }
  }

  fun displaySketchLine(polyline: Polyline, geometryType: EarthSketchGeometryType) {
    if (currentEditor == null || getCurrentGeometryType() != geometryType) {
      currentEditor = createGeometryEditor(geometryType)
    }

    // Only multipart editors draw sketch lines; any other editor makes this a no-op.
    val editor: EarthMultipartEditor? =
        if (currentEditor is EarthMultipartEditor) currentEditor as EarthMultipartEditor? else null
    editor?.displaySketchLine(polyline)
  }

  fun canUndo(): Boolean {
    // Returns false when there is no editor.
    return if (currentEditor == null) false else currentEditor!!.canUndo
  }

  fun undo(geometryType: EarthSketchGeometryType) {
    if (currentEditor == null || getCurrentGeometryType() != geometryType) {
      currentEditor = createGeometryEditor(geometryType)
    }

    val editor: EarthGeometryEditor? =
        if (currentEditor is EarthGeometryEditor) currentEditor as EarthGeometryEditor? else null
    editor?.undo()
  }

  fun stop() {
    if (currentEditor == null) return
    currentEditor!!.stop()
  }

  fun cancel() {
    if (currentEditor == null) return
    currentEditor!!.cancel()
    // Clearing the editor makes the next call build a new one.
    currentEditor = null
  }

  /**
   * None, or any other type, maps to no editor.
   */
  private fun createGeometryEditor(geometryType: EarthSketchGeometryType): EarthGeometryEditor? {
    return when (geometryType) {
      EarthSketchGeometryType.Point ->
        EarthPointEditor(context, sceneView)

      EarthSketchGeometryType.Polyline ->
        EarthPolylineEditor(context, sceneView)

      EarthSketchGeometryType.Polygon ->
        EarthPolygonEditor(context, sceneView)

      else -> null
    }
  }

  /**
   * Double-checked locking. A new instance is created when the sceneView differs from the one the
   * current instance holds; a new context alone keeps the shared instance.
   */
  companion object {
    /**
     * Single instance shared by every caller of getInstance.
     */
    private var instance: EarthSketchEditor? = null
    fun getInstance(context: Context, sceneView: SceneView): EarthSketchEditor {
      // The check without the lock is the common path; it is repeated inside the lock because
      // another thread may have replaced the instance meanwhile.
      if (instance?.sceneView !== sceneView) {
        synchronized(this) {
          if (instance?.sceneView !== sceneView) {
            instance = EarthSketchEditor(context, sceneView)
          }
        }
      }
      // Non-null here, since any mismatch has just created an instance.
      return instance!!
    }
  }
}
