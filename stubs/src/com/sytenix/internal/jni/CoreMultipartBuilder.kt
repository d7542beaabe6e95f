// Stand-in for the missing SDK's native runtime (see README): the editable parts of a polyline
// or polygon being built.
package com.sytenix.internal.jni

public abstract class CoreMultipartBuilder(public var spatialReference: CoreSpatialReference?) {
    public val parts: MutableList<CoreMutablePart> = mutableListOf()

    /** Adds [point] to the last part, starting a part when there is none. */
    public fun addPoint(point: CorePoint) {
        if (parts.isEmpty()) parts.add(CoreMutablePart(spatialReference))
        parts.last().points.add(point)
    }

    public val isEmpty: Boolean get() = parts.all { it.points.isEmpty() }

    protected fun snapshot(): List<List<CorePoint>> = parts.map { part -> part.points.toList() }

    protected fun load(geometry: CoreMultipart?) {
        parts.clear()
        if (geometry != null) {
            spatialReference = geometry.spatialReference
            geometry.parts.forEach { ring ->
                parts.add(CoreMutablePart(spatialReference).also { it.points.addAll(ring) })
            }
        }
    }

    public abstract fun toGeometry(): CoreGeometry
}
