// Stand-in for the missing SDK (see README): one editable part of a polyline or polygon being
// built; its points go to the builder's core part.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreMutablePart
import com.sytenix.internal.jni.CorePoint

public class MutablePart internal constructor(internal val coreMutablePart: CoreMutablePart) {

    public constructor(spatialReference: SpatialReference? = null) :
        this(CoreMutablePart(spatialReference?.coreSpatialReference))

    public val spatialReference: SpatialReference?
        get() = SpatialReference.Factory.convertToPublic(coreMutablePart.spatialReference)

    /** The points of the part; a point added is taken in the part's spatial reference. */
    public val points: MutableList<Point> = object : AbstractMutableList<Point>() {
        private val core get() = coreMutablePart.points
        override val size: Int get() = core.size
        override fun get(index: Int): Point = Point(CorePoint(core[index].x, core[index].y, core[index].z, coreMutablePart.spatialReference))
        override fun add(index: Int, element: Point) = core.add(index, element.corePoint)
        override fun removeAt(index: Int): Point = get(index).also { core.removeAt(index) }
        override fun set(index: Int, element: Point): Point = get(index).also { core[index] = element.corePoint }
    }
}
