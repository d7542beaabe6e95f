// Stand-in for the missing SDK (see README): an unordered set of points.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreMultipoint

public class Multipoint internal constructor(internal val coreMultipoint: CoreMultipoint) : Geometry(coreMultipoint) {
    public constructor(points: Iterable<Point>, spatialReference: SpatialReference? = points.firstOrNull()?.spatialReference) :
        this(CoreMultipoint(points.map { it.corePoint }, spatialReference?.coreSpatialReference))

    public val points: List<Point> get() = coreMultipoint.points.map { Point(it.x, it.y, it.z, spatialReference) }
}
