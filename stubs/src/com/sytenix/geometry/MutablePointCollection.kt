// Stand-in for the missing SDK (see README): an editable list of points in one spatial
// reference; a point without one is taken in the collection's.
package com.sytenix.geometry

public class MutablePointCollection(public val spatialReference: SpatialReference?) : AbstractMutableList<Point>() {
    private val points = mutableListOf<Point>()

    override val size: Int get() = points.size

    override fun get(index: Int): Point = points[index]

    override fun add(index: Int, element: Point) {
        points.add(index, inCollection(element))
    }

    override fun removeAt(index: Int): Point = points.removeAt(index)

    override fun set(index: Int, element: Point): Point = points.set(index, inCollection(element))

    private fun inCollection(point: Point): Point =
        if (point.spatialReference == null && spatialReference != null) Point(point.x, point.y, point.z, spatialReference) else point
}
