package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryType
import com.sytenix.geometry.Point
import com.sytenix.internal.jni.CoreCanRedoChangedCallbackListener
import com.sytenix.internal.jni.CoreCanUndoChangedCallbackListener
import com.sytenix.internal.jni.CoreGeometryChangedCallbackListener
import com.sytenix.internal.jni.CoreGeometryEditor
import com.sytenix.internal.jni.CoreIsStartedChangedCallbackListener
import com.sytenix.internal.jni.CoreSelectedElementChangedCallbackListener
import com.sytenix.internal.jni.CoreSnapChangedCallbackListener
import com.sytenix.internal.wrapping.WrappingFactory
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The GeometryEditor class is used to host a [tool] that
 * allows you to modify a geometry with a user interface
 * similar to the ones found in a desktop application.
 *
 * ## Configuration Information
 * The GeometryEditor and its associated [tool] must be configured
 * to provide the behavior you desire.
 * To configure the GeometryEditor make sure to:
 * - Use the constructor to create an instance of the desired [GeometryEditorTool].
 * - Specify styling options on the [tool].
 * - Use the [start] method to start the GeometryEditor.
 */
public class GeometryEditor internal constructor(
  internal val coreGeometryEditor: CoreGeometryEditor
) {

  /** Create a new instance of the GeometryEditor with nothing new selected. */
  public constructor() : this(CoreGeometryEditor())

  /**
   * Cache for the wrapper. The getter wraps the core settings once and reuses them; the !! throws
   * if the core returns none.
   */
  private var _snapSettings: SnapSettings? = null
  public var snapSettings: SnapSettings
    get() = _snapSettings ?: SnapSettings.Factory.convertToPublic(coreGeometryEditor.snapSettings)!!.also {
      _snapSettings = it
    }
    set(value) {
      // The cache is updated first, so the getter returns this exact instance from now on.
      _snapSettings = value
      coreGeometryEditor.snapSettings = value.coreSnapSettings
    }

  /**
   * Indicates whether the GeometryEditor can redo. True if the methods that change the
   * geometry have been used and there is a change that can be
   * redone. The default value is false.  See [redo()]
   */
  private val _canRedo = MutableStateFlow(coreGeometryEditor.canRedo)
  /**
   * Seeded with the core value when the editor is built, then kept current only by the callback
   * registered in init.
   */
  public val canRedo: StateFlow<Boolean> = _canRedo.asStateFlow()
  private val canRedoChangedCallbackListener = CoreCanRedoChangedCallbackListener { redoable ->
    _canRedo.value = redoable
  }

  /**
   * Indicates whether the GeometryEditor can undo. True if the methods that change the
   * geometry have been used and there is a change that can be
   * undone. The default value is false.  See [undo()]
   */
  private val _canUndo = MutableStateFlow(coreGeometryEditor.canUndo)
  public val canUndo: StateFlow<Boolean> = _canUndo.asStateFlow()
  private val canUndoChangedCallbackListener = CoreCanUndoChangedCallbackListener { undoable ->
    _canUndo.value = undoable
  }

  /**
   * Returns the geometry created or modified by the GeometryEditor. While the GeometryEditor
   * is active and in create mode this will return null until the first change is made.
   */
  private val _geometry = MutableStateFlow(Geometry.Factory.convertToPublic(coreGeometryEditor.geometry))
  public val geometry: StateFlow<Geometry?> = _geometry.asStateFlow()
  /**
   * convertToPublic may yield null, so geometry is nullable and becomes null again when the core
   * reports no geometry.
   */
  private val geometryChangedCallbackListener = CoreGeometryChangedCallbackListener { geometry ->
    _geometry.value = Geometry.Factory.convertToPublic(geometry)
  }

  /** Returns the current [GeometryEditorTool] from the [GeometryEditor]. */
  private var _tool: GeometryEditorTool? = null
  /**
   * Same caching as snapSettings: the wrapper is reused, and a setter call replaces both the cache
   * and the core tool.
   */
  public var tool: GeometryEditorTool
    get() = _tool ?: GeometryEditorTool.Factory.convertToPublic(coreGeometryEditor.tool)!!.also {
      _tool = it
    }
    set(value) {
      // Reading tool right after this returns the assigned object, not a new wrapper of the core
      // tool.
      _tool = value
      coreGeometryEditor.tool = value.coreGeometryEditorTool
    }

  /**
   * Indicates if the GeometryEditor's [geometry] has started. This does not indicate if
   * the visual geometry editor is active, it will be true if a geometry
   * has been provided, the GeometryEditor is in reshape mode,
   * the GeometryEditor is in create mode, and there is at least one point
   * provided for editing.
   */
  private val _isStarted = MutableStateFlow(coreGeometryEditor.isStarted)
  public val isStarted: StateFlow<Boolean> = _isStarted.asStateFlow()
  private val isStartedChangedCallbackListener =
    CoreIsStartedChangedCallbackListener { isStarted ->
      _isStarted.value = isStarted
    }

  /**
   * Gets and sets the visibility of the GeometryEditor visuals including insert menu
   * and reshaping visuals.
   */
  public var isVisible: Boolean
    get() = coreGeometryEditor.isVisible
    set(value) {
      // Not backed by a flow: every read goes to the core, so nothing is told when visibility
      // changes.
      coreGeometryEditor.setIsVisible(value)
    }

  /**
   * Returns a reference to the selected item. The selected item can also be set to null
   * or you can select a part, vertex, or mid vertex by index.
   * If a part or vertex is deselected mid vertices are automatically hidden.
   */
  private val _selectedElement =
    MutableStateFlow(GeometryEditorElement.Factory.convertToPublic(coreGeometryEditor.selectedElement))
  public val selectedElement: StateFlow<GeometryEditorElement?> = _selectedElement.asStateFlow()
  /**
   * A null result clears the selection seen by collectors. Equal values are not re-emitted by a
   * StateFlow.
   */
  private val selectedElementChangedCallbackListener =
    CoreSelectedElementChangedCallbackListener { result ->
      _selectedElement.value = GeometryEditorElement.Factory.convertToPublic(result)
    }

  /**
   * Notifies when an element has been snapped or unsnapped
   * to another element in the map or scene.
   */
  private val _snapChanged =
    MutableSharedFlow<SnapChangedInfo>(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  /**
   * With replay 0, a snap event that fires while nothing is collecting is lost, and late
   * collectors never see it. The unbounded buffer with DROP_OLDEST makes tryEmit in the callback
   * never suspend or fail.
   */
  public val snapChanged: SharedFlow<SnapChangedInfo> = _snapChanged.asSharedFlow()
  private val snapChangedCallbackListener = CoreSnapChangedCallbackListener { info ->
    _snapChanged.tryEmit(SnapChangedInfo.Factory.convertToPublic(info)!!)
  }

  /**
   * Property initializers run in textual order, so this block must stay below every listener
   * property; placed higher, it would register listeners that are still null.
   */
  init {
    coreGeometryEditor.setCanRedoChangedCallback(canRedoChangedCallbackListener)
    coreGeometryEditor.setCanUndoChangedCallback(canUndoChangedCallbackListener)
    coreGeometryEditor.setGeometryChangedCallback(geometryChangedCallbackListener)
    coreGeometryEditor.setIsStartedChangedCallback(isStartedChangedCallbackListener)
    coreGeometryEditor.setSelectedElementChangedCallback(selectedElementChangedCallbackListener)
    coreGeometryEditor.setSnapChangedCallback(snapChangedCallbackListener)
  }

  /** Clears the [geometry] created or modified by the GeometryEditor.  */
  public fun clearGeometry() {
    coreGeometryEditor.clearGeometry()
  }

  /** Clears the selection without removing the current geometry from the GeometryEditor.  */
  public fun clearSelection() {
    coreGeometryEditor.clearSelection()
  }

  /**
   * Deletes the currently selected element from the [geometry]. If the operation is
   * successful [geometry] will have been modified and the [selectedElement]
   * will be cleared. This method can only be used after [start]
   * has been called and a part, vertex, or mid vertex of the geometry being edited
   * has been selected.
   *
   * ## Note:
   * This operation can be undone using the [undo] method.
   *
   * ## Throws
   * [Exception] if the ComplexGeometry has less vertices that the minimum required.
   */
  public fun deleteSelectedElement() {
    coreGeometryEditor.deleteSelectedElement()
  }

  /**
   * Inserts a new vertex. This method can only be used after [start] has been called
   * and a location needs to be provided with which to create a new vertex.
   *
   * ## Parameters
   * [point]   the location used to add a new vertex.
   */
  public fun insertVertex(point: Point) {
    coreGeometryEditor.insertVertex(point.corePoint)
  }

  /**
   * Shifts the selection by an offset in the geometry's units. For example, 10 and -5 move it 10
   * along x and 5 down along y.
   */
  public fun moveSelectedElement(deltaX: Double, deltaY: Double) {
    coreGeometryEditor.moveSelectedElementWithDelta(deltaX, deltaY)
  }

  /**
   * Moves the selection to an absolute location, unlike the offset overload above.
   */
  public fun moveSelectedElement(newPoint: Point) {
    coreGeometryEditor.moveSelectedElement(newPoint.corePoint)
  }

  /**
   * Redoes the last [geometry] change. This method can only be called after [start]
   * has been called, a redoable change has been made to the
   * [geometry] and [canRedo] is true.
   */
  public fun redo() {
    coreGeometryEditor.redo()
  }

  /**
   * Replaces the [GeometryEditor]'s geometry with the provided [geometry].
   * This method cannot be called if the [GeometryEditor] is not active. It
   * will abort all active gestures in the [GeometryEditor]'s
   * [tool]. The [canUndo] property will be reset to false.
   *
   * ## Parameters
   * [geometry] must not be [null]. If an empty geometry is provided use
   * [clearGeometry] instead.
   */
  public fun replaceGeometry(geometry: Geometry) {
    coreGeometryEditor.replaceGeometry(geometry.coreGeometry)
  }

  /**
   * Rotates the currently selected element of the [geometry] by the given
   * angle (in radians) around the given origin. If no rotation origin is specified,
   * the geometry will be rotated around its center. If the operation is successful
   * the [geometry] will have been modified. This method can only be used after [start]
   * has been called and a part, vertex, or mid vertex of the geometry being edited
   * has been selected.
   *
   * ## Parameters
   * [angle] in radians to rotate the selected element from its current position.
   * [origin] the point to rotate around, the [geometry]'s center if this is
   * not specified.
   */
  public fun rotateSelectedElement(angle: Double, origin: Point? = null) {
    // A null origin is passed through as null, which the docs above say means the geometry's
    // center.
    coreGeometryEditor.rotateSelectedElement(angle, origin?.corePoint)
  }

  /**
   * Scales the currently selected element of the [geometry] by the given amount
   * around the provided origin. If no scale origin is specified, the geometry will be
   * scaled around its center. If the operation is successful the [geometry]
   * will have been modified. This method can only be used after [start] has been
   * called and a part, vertex, or mid vertex of the geometry being edited has been
   * selected.
   *
   * ## Parameters
   * [scaleX] the x-direction scale factor to scale the selected element by from
   * its current size.
   * [scaleY] the y-direction scale factor to scale the selected element by from
   * its current size.
   * [origin] the point to scale around, the [geometry]'s center if this is
   * not specified.
   */
  public fun scaleSelectedElement(scaleX: Double, scaleY: Double, origin: Point? = null) {
    // For example, 2.0 and 1.0 double the width and keep the height, both relative to the current
    // size.
    coreGeometryEditor.scaleSelectedElement(scaleX, scaleY, origin?.corePoint)
  }

  /**
   * Selects the [geometry] created or modified by the GeometryEditor. Any key strokes
   * are disabled while the geometry is in view mode. Only selection is allowed.
   */
  public fun selectGeometry() {
    coreGeometryEditor.selectGeometry()
  }

  /**
   * Selects the mid vertex specified by the component and vertex indices for the active
   * geometry. This method can only be used after [start]
   * has been called. If you select an invalid location
   * the currently selected mid vertex is deselected. It will only select
   * a mid vertex for [GeometryType.Polyline] and [GeometryType.Polygon].
   *
   * ## Parameters
   * [partIndex] the component index of the geometry to select the mid vertex from.
   * [segmentIndex] the vertex index of the geometry to select the mid vertex from.
   */
  public fun selectMidVertex(partIndex: Int, segmentIndex: Int) {
    coreGeometryEditor.selectMidVertex(partIndex, segmentIndex)
  }

  /**
   * Selects the part specified by the partIndex for the active geometry being edited.
   * This member can only be used after [start] has been called.
   *
   * ## Parameters
   * [partIndex] the component index of the geometry to select.
   */
  public fun selectPart(partIndex: Int) {
    coreGeometryEditor.selectPart(partIndex)
  }

  /**
   * Selects the vertex specified by the component and vertex indices for the active
   * geometry. Mid vertices for [GeometryType.Polygon] and
   * [GeometryType.Polyline] geometries will be shown after selecting the
   * vertex. However, mid vertices will not be displayed if you use the
   * [stop] method and then assign the
   * same geometry and select the same vertex.
   */
  public fun selectVertex(partIndex: Int, vertexIndex: Int) {
    coreGeometryEditor.selectVertex(partIndex, vertexIndex)
  }

  /**
   * Starts the GeometryEditor for the provided [initialGeometry]. Can be used
   * to skip the create mode of the [GeometryEditor] and go directly into
   * geometry editing. If the GeometryEditor has already been
   * started then it will be stopped and started again.
   * Only [GeometryType.Polyline] and [GeometryType.Polygon] are supported.
   * Once started the tool must be stopped to retrieve the new geometry
   * with changes made to it.
   */
  public fun start(initialGeometry: Geometry) {
    // Restarts the editor if it is already started, and edits the given geometry instead of
    // creating a new one.
    coreGeometryEditor.startWithGeometry(initialGeometry.coreGeometry)
  }

  /** Starts the GeometryEditor to create a new geometry of the given [geometryType]. */
  public fun start(geometryType: GeometryType) {
    // Creates a new geometry of this type, so geometry stays null until the first change is made.
    coreGeometryEditor.startWithGeometryType(geometryType.coreGeometryType)
  }

  /**
   * Stops the GeometryEditor's active state and returns the
   * [geometry] created or modified by the GeometryEditor.
   * If the [GeometryEditor] is not [isStarted], then null is
   * returned. You must call [start]
   * again to resume editing after calling this member.
   */
  public fun stop(): Geometry? = Geometry.Factory.convertToPublic(coreGeometryEditor.stop())

  /**
   * Undoes the last [geometry] change. This method can only be called after [start]
   * has been called, an undoable change has been made to the
   * [geometry] and [canUndo] is true.
   */
  public fun undo() {
    coreGeometryEditor.undo()
  }

  /**
   * Wraps an existing core editor. Each wrapper registers its own listeners in init.
   */
  internal object Factory : WrappingFactory<CoreGeometryEditor, GeometryEditor>(
    ::GeometryEditor
  )
}
