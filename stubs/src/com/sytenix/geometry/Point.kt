// Stand-in for the missing SDK (see README): a point; z is null for a 2D point.
package com.sytenix.geometry

import com.sytenix.internal.jni.CorePoint

public class Point internal constructor(internal val corePoint: CorePoint) : Geometry(corePoint) {

    public constructor(x: Double, y: Double, spatialReference: SpatialReference? = null) :
        this(CorePoint(x, y, null, spatialReference?.coreSpatialReference))

    public constructor(x: Double, y: Double, z: Double?, spatialReference: SpatialReference? = null) :
        this(CorePoint(x, y, z, spatialReference?.coreSpatialReference))

    public val x: Double get() = corePoint.x

    public val y: Double get() = corePoint.y

    public val z: Double? get() = corePoint.z

    public object Factory {
        public fun convertToPublic(corePoint: CorePoint?): Point? = corePoint?.let(::Point)
    }
}
