package com.sytenix.geometry

import com.sytenix.internal.jni.CoreImmutablePointCollection
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A traversable list of immutable points in a [multipoint][Multipoint] or a [multipart][Multipart] geometry.
 *
 * @see [Multipart]
 * @see [Multipoint]
 * @see [Point]
 */
public class PointCollection internal constructor(
  internal val coreImmutablePointCollection: CoreImmutablePointCollection
) : AbstractList<Point>() {

  /**
   * Caches the converted spatial reference after the first read. A null conversion result stores
   * null, so later reads convert again until a non-null value comes back.
   */
  private var _spatialReference: SpatialReference? = null

  /**
   * The spatial reference for the collection.
   */
  public val spatialReference: SpatialReference?
    get() = _spatialReference ?: SpatialReference.Factory.convertToPublic(
      coreImmutablePointCollection.spatialReference
    ).also { _spatialReference = it }

  /**
   * Gets the number of [Point]s in the collection.
   */
  public override val size: Int
    get() = coreImmutablePointCollection.size.toInt()

  /**
   * Returns the index of the first occurrence of the specified point in the
   * collection, or -1 if the collection does not contain the point.
   *
   * @param element The element to search for.
   */
  public override fun indexOf(element: Point): Int =
    coreImmutablePointCollection.indexOf(
      element.corePoint
    ).toInt()

  /**
   * Returns true if the point collection is empty.
   */
  public override fun isEmpty(): Boolean = coreImmutablePointCollection.isEmpty

  /**
   * Returns the point at the specified [index].
   *
   * @param index Item index within this collection.
   */
  public override operator fun get(index: Int): Point =
    checkNotNull(Point.Factory.convertToPublic(coreImmutablePointCollection.getPoint(index)))

  /**
   * Builds the public wrapper from a native point collection through the internal constructor.
   */
  internal object Factory : WrappingFactory<CoreImmutablePointCollection, PointCollection>(::PointCollection)
}
