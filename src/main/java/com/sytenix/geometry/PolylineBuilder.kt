package com.sytenix.geometry

import com.sytenix.internal.jni.CorePolyline
import com.sytenix.internal.jni.CorePolylineBuilder
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A builder for an immutable polyline.
 *
 * @see [Polyline]
 * @see [PolygonBuilder]
 */
public class PolylineBuilder internal constructor(internal val corePolylineBuilder: CorePolylineBuilder) :
    MultipartBuilder<Polyline>(corePolylineBuilder) {
  /**
   * Creates a polyline builder from a polyline.
   *
   * @param polyline The polyline to base the builder on.
   * @param block Applied to the builder after it is created.
   */
  public constructor(polyline: Polyline?, block: PolylineBuilder.() -> Unit = {}) :
      this(
          CorePolylineBuilder(polyline?.corePolyline)) { block(this) }

  /**
   * Creates a polyline builder with an empty polyline and a spatial reference.
   *
   * @param spatialReference The spatial reference of the polyline.
   * @param block Applied to the builder after it is created.
   */
  public constructor(spatialReference: SpatialReference? = null, block: PolylineBuilder.() -> Unit = {}) :
          this(CorePolylineBuilder(spatialReference?.coreSpatialReference)) { block(this) }

  /**
   * Creates a polyline builder from a collection of parts. The spatial reference is taken
   * from the first part.
   *
   * @param mutableParts the parts that make up the polyline
   * @param block Applied to the builder after the parts are added.
   */
  public constructor(mutableParts: Iterable<MutablePart>, block: PolylineBuilder.() -> Unit = {}) :
      this(
          CorePolylineBuilder(mutableParts.firstOrNull()?.spatialReference?.coreSpatialReference)) {
    // Parts are added after the core builder is made with the first part's spatial reference. An
    // empty iterable leaves the polyline empty and without a spatial reference.
    this.parts.addAll(mutableParts)
    // The block runs after all parts are added, so it works on the complete part list.
    block(this)
  }

  /**
   * Creates a polyline builder initialized from a collection of points and optionally a spatial reference.
   *
   * If the spatial reference is not provided, the spatial reference of the first point is used.
   *
   * @param points The points to add
   * @param spatialReference The optional collection's spatial reference.
   * @param block Applied to the builder after the points are added.
   */
  public constructor(
    points: Iterable<Point>,
    spatialReference: SpatialReference? = null,
    block: PolylineBuilder.() -> Unit = {}
  ) :
      this(
          CorePolylineBuilder(spatialReference?.coreSpatialReference
        ?: points.firstOrNull()?.spatialReference?.coreSpatialReference)) {
    // Points are added in iteration order, which sets the vertex order. An explicit
    // spatialReference is used ahead of the first point's.
    points.forEach { point: Point -> this.addPoint(point) }
    // The block runs last, so it sees every point already added.
    block(this)
  }

  /**
   * The cast assumes the core builder returns a polyline. checkNotNull throws
   * IllegalStateException if the result cannot be wrapped.
   */
  override fun toGeometry(): Polyline = checkNotNull(Polyline.Factory.convertToPublic(
        corePolylineBuilder.toGeometry() as CorePolyline))

  /**
   * A null geometry is passed to the core builder as null.
   */
  override fun replaceGeometry(geometry: Polyline?): Unit =
      corePolylineBuilder.replaceGeometry(geometry?.corePolyline)

  /**
   * Wraps a native polyline builder through the internal constructor.
   */
  internal object Factory : WrappingFactory<CorePolylineBuilder, PolylineBuilder>(::PolylineBuilder)
}
