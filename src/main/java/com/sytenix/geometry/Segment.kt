package com.sytenix.geometry

import com.sytenix.internal.jni.CoreSegment

/**
 * Represents an abstract segment, which is the base class for all segments.
 */
public sealed class Segment(
    internal val coreSegment: CoreSegment
) {

    /**
     * Gets the end point of the segment.
     */
    internal lateinit var _endPoint: Point

    /**
     * The wrapper is built on first read and cached, so later reads return the same Point
     * instance. The !! throws if the conversion yields null.
     */
    public val endPoint: Point
        get() = if (::_endPoint.isInitialized) {
            _endPoint
        } else {
            _endPoint = Point.Factory.convertToPublic(coreSegment.endPoint)!!
            _endPoint
        }

    /**
     * Returns true if the segment has the same start and end point, false otherwise.
     */
    public val isClosed: Boolean
        get() = coreSegment.isClosed

    /**
     * Returns true if the segment is a curve, false otherwise.
     */
    public val isCurve: Boolean
        get() = coreSegment.isCurve

    /**
     * Gets the value denoting the type of segment.
     */
    internal val objectType: SegmentType
        get() = SegmentType.Factory.convertToPublic(coreSegment.objectType)

    /**
     * Gets the segment's spatial reference. If the spatial reference is not defined (standalone segment), null is returned.
     */
    internal var _spatialReference: SpatialReference? = null

    /**
     * Only a non-null result is cached. For a standalone segment the core is queried again on
     * every read.
     */
    public val spatialReference: SpatialReference?
        get() = _spatialReference ?: let {
            val spatialReference = SpatialReference.Factory.convertToPublic(coreSegment.spatialReference)
            _spatialReference = spatialReference
            spatialReference
        }

    /**
     * Gets the start point of the segment.
     */
    internal lateinit var _startPoint: Point

    public val startPoint: Point
        get() = if (::_startPoint.isInitialized) {
            _startPoint
        } else {
            _startPoint = Point.Factory.convertToPublic(coreSegment.startPoint)!!
            _startPoint
        }

    /**
     * Implementation of Equals that indicates if the segments are equivalent
     */
    override fun equals(other: Any?): Boolean {
        // Equality is decided by the wrapped core segments, not by wrapper identity. hashCode also
        // comes from the core, so equal segments hash alike.
        if (other == null || other !is Segment) {
            return false
        }
        return this.coreSegment == other.coreSegment
    }

    /**
     * Gets the hash code.
     */
    override fun hashCode(): Int = coreSegment.hash.toInt()

    /**
     * This shared factory is the way core segments are wrapped as their public subtypes.
     */
    public object Factory : SegmentFactory()
}
