package com.sytenix.mapping.view.geometryeditor

import com.sytenix.geometry.Envelope
import com.sytenix.internal.jni.CoreGeometryEditorElement

/**
 * An abstract class representing a part of a geometry that can be selected in the
 * [GeometryEditor]. Depending on the type of geometry used to initialize the
 * [GeometryEditor], this class can represent a part, vertex or mid-vertex of the
 * geometry to indicate to the user which part of the geometry is selected at
 * a given point in time.
 */
public sealed class GeometryEditorElement(internal val coreGeometryEditorElement: CoreGeometryEditorElement) {

  /** Indicates whether the selected item can be deleted. */
  public val canDelete: Boolean
    get() = coreGeometryEditorElement.canDelete

  /** Indicates whether the selected item can be moved. */
  public val canMove: Boolean
    get() = coreGeometryEditorElement.canMove

  /** Indicates whether the selected geometry can be rotated around the pivot point. */
  public val canRotate: Boolean
    get() = coreGeometryEditorElement.canRotate

  /** Indicates whether the selected item can be scaled from its actual size. */
  public val canScale: Boolean
    get() = coreGeometryEditorElement.canScale

  /**
   * Cache for the extent. The first read wraps the core envelope, and later reads return that same
   * instance without asking the core again. The !! throws if the core gives no extent.
   */
  private var _extent: Envelope? = null
  /**
   * If the selection is of type Part, this would be the extent of that Part.
   * If the selection is of type Vertex, this would be the location of that Vertex.
   * If the selection is of type MidVertex, this would be the location of
   * that MidVertex.
   */
  public val extent: Envelope
    get() = _extent ?: Envelope.Factory.convertToPublic(coreGeometryEditorElement.extent)!!.also { _extent = it }

  /**
   * The type of object represented by this instance.
   */
  internal val objectType: GeometryEditorElementType
    get() = GeometryEditorElementType.Factory.convertToPublic(coreGeometryEditorElement.objectType)

  /** Factory for [GeometryEditorElement]. */
  internal object Factory : GeometryEditorElementFactory()
}
