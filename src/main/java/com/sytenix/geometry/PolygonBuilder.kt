package com.sytenix.geometry

import com.sytenix.internal.jni.CorePolygon
import com.sytenix.internal.jni.CorePolygonBuilder
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A Builder for an immutable polygon.
 *
 * @see [Polygon]
 */
public class PolygonBuilder internal constructor(internal val corePolygonBuilder: CorePolygonBuilder) :
    MultipartBuilder<Polygon>(corePolygonBuilder) {

  /**
   * Creates a builder from a polygon.
   *
   * @param polygon The polygon to initialize the builder.
   * @param block Applied to the builder after it is created.
   */
  public constructor(polygon: Polygon?, block: PolygonBuilder.() -> Unit = {}) : this(
    CorePolygonBuilder(polygon?.corePolygon)) { block(this) }

  /**
   * Creates a polygon builder with an empty polygon and a spatial reference.
   *
   * @param spatialReference The spatial reference of the polygon.
   * @param block Applied to the builder after it is created.
   */
  public constructor(spatialReference: SpatialReference? = null, block: PolygonBuilder.() ->
  Unit = {}) :
      this(
          CorePolygonBuilder(spatialReference?.coreSpatialReference)) { block(this) }

  /**
   * Creates a polygon builder from a collection of parts. The spatial reference is taken
   * from the first part.
   *
   * @param mutableParts The parts that make up the polygon.
   * @param block Applied to the builder after the parts are added.
   */
  public constructor(mutableParts: Iterable<MutablePart>, block: PolygonBuilder.() -> Unit = {}) :
      this(
          CorePolygonBuilder(mutableParts.firstOrNull()?.spatialReference?.coreSpatialReference)
      ) {
    // The core builder already has the first part's spatial reference when the parts are added. An
    // empty iterable gives an empty polygon with no spatial reference.
    this.parts.addAll(mutableParts)
    // The block runs after every part is added, so it sees and can change the full set of parts.
    block(this)
  }

  /**
   * Creates a polygon builder initialized from a collection of points and optionally a spatial
   * reference.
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
    block: PolygonBuilder.() -> Unit = {}
  ) :
      this(
          CorePolygonBuilder(spatialReference?.coreSpatialReference
        ?: points.firstOrNull()?.spatialReference?.coreSpatialReference)) {
    // Points are added one by one in iteration order, which sets the vertex order. A passed
    // spatialReference takes precedence over the first point's, and an empty iterable gives an
    // empty builder.
    points.forEach { point: Point -> this.addPoint(point) }
    // The block runs last, so it can add to or change the points already added.
    block(this)
  }

  /**
   * Creates a polyline from the polygon being built.
   *
   * @return A polyline representing the same geometry as the polygon.
   */
  public fun toPolyline(): Polyline = checkNotNull(Polyline.Factory.convertToPublic(
    corePolygonBuilder.toPolyline()
  ))

  /**
   * The cast assumes the core builder returns a polygon. checkNotNull throws IllegalStateException
   * if the result cannot be wrapped.
   */
  override fun toGeometry(): Polygon = checkNotNull(Polygon.Factory.convertToPublic(
        corePolygonBuilder.toGeometry() as CorePolygon))

  /**
   * A null geometry is passed to the core builder as null.
   */
  override fun replaceGeometry(geometry: Polygon?): Unit =
      corePolygonBuilder.replaceGeometry(geometry?.corePolygon)

  /**
   * Wraps a native polygon builder through the internal constructor.
   */
  internal object Factory : WrappingFactory<CorePolygonBuilder, PolygonBuilder>(::PolygonBuilder)
}
