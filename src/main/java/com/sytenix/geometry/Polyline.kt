package com.sytenix.geometry

import com.sytenix.internal.jni.CorePolyline
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An immutable polyline.
 *
 * @see [Polygon]
 * @see [Multipart]
 */
public class Polyline internal constructor(internal val corePolyline: CorePolyline) : Multipart(corePolyline) {

  /**
   * Constructs a polyline from a collection of polyline parts. Note that using a [PolylineBuilder] instead is recommended.
   *
   * @param mutableParts The parts that make up the polyline.
   */
  public constructor(mutableParts: Iterable<MutablePart>) : this(
    PolylineBuilder(mutableParts).toGeometry().corePolyline)

  /**
   * Constructs a polyline from a collection of points. Note that using a [PolylineBuilder] instead is recommended.
   *
   * @param points The points that make up the polyline.
   * @param spatialReference The spatial reference of the polyline.
   */
  public constructor(points: Iterable<Point>, spatialReference: SpatialReference? = null) : this(
    PolylineBuilder(
      points,
      spatialReference
    ).toGeometry().corePolyline)

  /**
   * Wraps a native polyline. Polygon.toPolyline and PolylineBuilder.toGeometry both pass its
   * result through checkNotNull.
   */
  internal object Factory : WrappingFactory<CorePolyline, Polyline>(::Polyline)
}
