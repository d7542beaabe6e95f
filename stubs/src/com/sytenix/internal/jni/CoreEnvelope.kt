// Stand-in for the missing SDK's native runtime (see README): an axis-aligned box; the
// constructor puts min before max.
package com.sytenix.internal.jni

import org.json.JSONObject

/**
 * Holds an axis-aligned box, sorting each coordinate pair on construction; an empty box has NaN
 * coordinates, and map transforms only two opposite corners.
 */
public class CoreEnvelope(
    x1: Double, y1: Double, x2: Double, y2: Double,
    z1: Double?, z2: Double?,
    spatialReference: CoreSpatialReference?
) : CoreGeometry(spatialReference) {
    public val xMin: Double = minOf(x1, x2)
    public val yMin: Double = minOf(y1, y2)
    public val xMax: Double = maxOf(x1, x2)
    public val yMax: Double = maxOf(y1, y2)
    /**
     * One given z sets both ends: z1 = 5, z2 = null gives 5, 5.
     */
    public val zMin: Double? = if (z1 != null && z2 != null) minOf(z1, z2) else z1 ?: z2
    public val zMax: Double? = if (z1 != null && z2 != null) maxOf(z1, z2) else z2 ?: z1

    public val width: Double get() = xMax - xMin
    public val height: Double get() = yMax - yMin
    public val center: CorePoint
        get() = CorePoint((xMin + xMax) / 2, (yMin + yMax) / 2, if (zMin != null && zMax != null) (zMin + zMax) / 2 else null, spatialReference)

    override val objectType: CoreGeometryType get() = CoreGeometryType.ENVELOPE
    override val isEmpty: Boolean get() = xMin.isNaN() || yMin.isNaN()
    override val hasZ: Boolean get() = zMin != null
    override val extent: CoreEnvelope get() = this

    /** The four corners, counter-clockwise from the lower left. */
    override val allPoints: List<CorePoint>
        get() = if (isEmpty) emptyList() else listOf(
            CorePoint(xMin, yMin, zMin, spatialReference), CorePoint(xMax, yMin, zMin, spatialReference),
            CorePoint(xMax, yMax, zMax, spatialReference), CorePoint(xMin, yMax, zMax, spatialReference)
        )

    override fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CoreEnvelope {
        if (isEmpty) return empty(sr)
        val a = f(CorePoint(xMin, yMin, zMin, spatialReference))
        val b = f(CorePoint(xMax, yMax, zMax, spatialReference))
        return CoreEnvelope(a.x, a.y, b.x, b.y, a.z, b.z, sr)
    }

    override fun toJSONObject(): JSONObject = JSONObject().apply {
        if (isEmpty) put("xmin", JSONObject.NULL) else {
            put("xmin", xMin); put("ymin", yMin); put("xmax", xMax); put("ymax", yMax)
            zMin?.let { put("zmin", it) }
            zMax?.let { put("zmax", it) }
        }
    }.withSpatialReference()

    public companion object {
        @JvmStatic
        public fun empty(sr: CoreSpatialReference?): CoreEnvelope =
            CoreEnvelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, null, null, sr)
    }
}
