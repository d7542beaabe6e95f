package com.sytenix.geometry

import com.sytenix.internal.jni.CorePolygon
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An immutable polygon.
 *
 * @see [PolygonBuilder]
 */
public class Polygon internal constructor(internal val corePolygon: CorePolygon) : Multipart(corePolygon) {
  /**
   * Creates a Polygon from a collection of polygon parts. Note that using a [PolygonBuilder] instead is recommended
   * if building from points.
   *
   * @param mutableParts The parts that make up the polygon.
   */
  public constructor(mutableParts: Iterable<MutablePart>) : this(
    PolygonBuilder(
      mutableParts
    ).toGeometry().corePolygon)

  /**
   * Creates a polygon from a collection of points. Note that using a [PolygonBuilder] instead is recommended
   * if building from points.
   *
   * @param points The points that make up the polygon.
   * @param spatialReference The spatial reference of the polygon.
   */
  public constructor(points: Iterable<Point>, spatialReference: SpatialReference? = null) : this(
    PolygonBuilder(
      points,
      spatialReference
    ).toGeometry().corePolygon)

  /**
   * Creates a polyline from the polygon.
   *
   * @return A polyline representing the same geometry as the source polygon.
   */
  public fun toPolyline(): Polyline = checkNotNull(Polyline.Factory.convertToPublic(
    corePolygon.toPolyline()
  ))

  /**
   * Wraps a native polygon. PolygonBuilder.toGeometry passes its result through checkNotNull, so a
   * null wrap there throws IllegalStateException.
   */
  internal object Factory : WrappingFactory<CorePolygon, Polygon>(::Polygon)
}
