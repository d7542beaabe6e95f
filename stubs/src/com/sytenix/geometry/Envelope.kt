// Stand-in for the missing SDK (see README): an axis-aligned box; the constructors put min
// before max.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreEnvelope

public class Envelope internal constructor(internal val coreEnvelope: CoreEnvelope) : Geometry(coreEnvelope) {

    public constructor(xMin: Double, yMin: Double, xMax: Double, yMax: Double, spatialReference: SpatialReference? = null) :
        this(CoreEnvelope(xMin, yMin, xMax, yMax, null, null, spatialReference?.coreSpatialReference))

    public constructor(
        xMin: Double, yMin: Double, xMax: Double, yMax: Double, zMin: Double?, zMax: Double?,
        spatialReference: SpatialReference? = null
    ) : this(CoreEnvelope(xMin, yMin, xMax, yMax, zMin, zMax, spatialReference?.coreSpatialReference))

    /** An envelope of [width] by [height] around [center], in the center's spatial reference. */
    public constructor(center: Point, width: Double, height: Double, spatialReference: SpatialReference? = center.spatialReference) :
        this(CoreEnvelope(
            center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2,
            center.z, center.z, spatialReference?.coreSpatialReference
        ))

    public val xMin: Double get() = coreEnvelope.xMin
    public val yMin: Double get() = coreEnvelope.yMin
    public val xMax: Double get() = coreEnvelope.xMax
    public val yMax: Double get() = coreEnvelope.yMax
    public val zMin: Double? get() = coreEnvelope.zMin
    public val zMax: Double? get() = coreEnvelope.zMax
    public val width: Double get() = coreEnvelope.width
    public val height: Double get() = coreEnvelope.height
    public val center: Point get() = Point(coreEnvelope.center)

    override val extent: Envelope get() = this

    public object Factory {
        public fun convertToPublic(coreEnvelope: CoreEnvelope?): Envelope? = coreEnvelope?.let(::Envelope)
    }
}
