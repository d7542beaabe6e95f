// Stand-in for the missing SDK (see README): the base of PolylineBuilder and PolygonBuilder; the
// parts live in the core builder.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreMultipartBuilder

public abstract class MultipartBuilder<T : Multipart> internal constructor(
    internal val coreMultipartBuilder: CoreMultipartBuilder
) {
    public var spatialReference: SpatialReference?
        get() = SpatialReference.Factory.convertToPublic(coreMultipartBuilder.spatialReference)
        set(value) {
            coreMultipartBuilder.spatialReference = value?.coreSpatialReference
        }

    /** The parts being built. */
    public val parts: MutableList<MutablePart> = object : AbstractMutableList<MutablePart>() {
        private val core get() = coreMultipartBuilder.parts
        override val size: Int get() = core.size
        override fun get(index: Int): MutablePart = MutablePart(core[index])
        override fun add(index: Int, element: MutablePart) = core.add(index, element.coreMutablePart)
        override fun removeAt(index: Int): MutablePart = MutablePart(core.removeAt(index))
        override fun set(index: Int, element: MutablePart): MutablePart =
            MutablePart(core.set(index, element.coreMutablePart))
    }

    public val isEmpty: Boolean get() = coreMultipartBuilder.isEmpty

    /** Adds [point] to the last part (a first part is started when there is none). */
    public fun addPoint(point: Point) {
        if (coreMultipartBuilder.spatialReference == null) {
            coreMultipartBuilder.spatialReference = point.corePoint.spatialReference
        }
        coreMultipartBuilder.addPoint(point.corePoint)
    }

    public abstract fun toGeometry(): T

    public abstract fun replaceGeometry(geometry: T?)
}
