package com.esri.toolkit.utils.geometryeditor

/**
 * Defines the valid geometry types this sketch editor can create.
 * Pre-defined geometry type names.
 */
enum class EarthSketchGeometryType {
  /**
   * None has no editor behind it and reads as no active sketch.
   */
  None, Point, Polyline, Polygon
}
