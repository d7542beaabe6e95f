// Stand-in for the missing SDK (see README): a polyline or polygon, made of parts (paths or
// rings) of points.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreMultipart
import com.sytenix.internal.jni.CorePoint

public abstract class Multipart internal constructor(internal val coreMultipart: CoreMultipart) : Geometry(coreMultipart) {

    /** The parts, each with its points in this geometry's spatial reference. */
    public val parts: List<Part>
        get() = coreMultipart.parts.map { Part(it, coreMultipart.spatialReference?.let(SpatialReference.Factory::convertToPublic)) }
}

/** One part (path or ring) of a multipart geometry. */
public class Part internal constructor(corePoints: List<CorePoint>, public val spatialReference: SpatialReference?) {
    public val points: List<Point> =
        corePoints.map { Point(it.x, it.y, it.z, spatialReference) }

    public val size: Int get() = points.size
}
