/*
 * Maps native segment-type values onto four singleton objects, each keeping the native value it
 * wraps, while the Factory performs the reverse lookup from native value to public object.
 */
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreSegmentType

/**
 * The different types of available segment.
 */
public sealed class SegmentType(internal val coreSegmentType: CoreSegmentType) {

    /**
     * An unknown segment type.
     */
    public object Unknown : SegmentType(CoreSegmentType.UNKNOWN)

    /**
     * A line segment.
     */
    public object LineSegment : SegmentType(CoreSegmentType.LINESEGMENT)

    /**
     * A cubic bezier segment.
     */
    public object CubicBezierSegment : SegmentType(CoreSegmentType.CUBICBEZIERSEGMENT)

    /**
     * An elliptic arc segment.
     */
    public object EllipticArcSegment : SegmentType(CoreSegmentType.ELLIPTICARCSEGMENT)

    public object Factory {
        /**
         * Any native value not matched below throws IllegalArgumentException rather than falling
         * back to Unknown.
         */
        public fun convertToPublic(coreSegmentType: CoreSegmentType): SegmentType = when (coreSegmentType) {
            // The native UNKNOWN maps to the Unknown object, so only values outside these four
            // reach the throwing branch.
            CoreSegmentType.UNKNOWN -> Unknown
            CoreSegmentType.LINESEGMENT -> LineSegment
            CoreSegmentType.CUBICBEZIERSEGMENT -> CubicBezierSegment
            CoreSegmentType.ELLIPTICARCSEGMENT -> EllipticArcSegment
            else -> throw IllegalArgumentException("Could not convert internal CoreSegmentType enum value to public type.")
        }
    }
}
