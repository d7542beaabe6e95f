package com.sytenix.geometry

import com.sytenix.internal.jni.CoreProximityResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of a proximity operation.
 */
public class ProximityResult internal constructor(internal val coreProximityResult: CoreProximityResult) {
  /**
   * Caches the wrapped coordinate so later reads return the same Point without converting again.
   */
  private var _coordinate: Point? = null

  /**
   * The coordinate of the location on the geometry.
   */
  public val coordinate: Point
    get() {
      // A null cache means no successful conversion yet.
      if (_coordinate != null) {
        return _coordinate!!
      } else {
        // checkNotNull throws IllegalStateException if the native coordinate cannot be wrapped.
        // Nothing is cached then, so the next read tries again.
        val coordinate = checkNotNull(Point.Factory.convertToPublic(coreProximityResult.coordinate))
        _coordinate = coordinate
        return coordinate
      }
    }

  /**
   * The distance between the queried and the nearest geometry.
   */
  public val distance: Double
    get() = coreProximityResult.distance

  /**
   * The 0-based index of the part within a [Multipart] geometry closest to the given point.
   */
  public val partIndex: Int
    get() = coreProximityResult.partIndex.toInt()

  /**
   * The point index within the part that is closest to the given point.
   */
  public val pointIndex: Int
    get() = coreProximityResult.pointIndex.toInt()

  /**
   * npos is read from the core once, when the companion object is initialized. The deprecation
   * message says to compare indices with -1 instead.
   */
  public companion object {
    /**
     * Error index value for the [partIndex] and [pointIndex] fields.
     */
    @Deprecated(message = "as of 200.3.0, use -1 to check indices for validity, see [partIndex] and [pointIndex].")
    public val npos: Int = CoreProximityResult.npos().toInt()
  }

  internal object Factory : WrappingFactory<CoreProximityResult, ProximityResult>(::ProximityResult)
}
