// Stand-in for the missing SDK's native runtime (see README): a point (z is null for a 2D point).
package com.sytenix.internal.jni

import org.json.JSONObject

public class CorePoint(
    public val x: Double,
    public val y: Double,
    public val z: Double?,
    spatialReference: CoreSpatialReference?
) : CoreGeometry(spatialReference) {

    override val objectType: CoreGeometryType get() = CoreGeometryType.POINT
    override val isEmpty: Boolean get() = x.isNaN() || y.isNaN()
    override val hasZ: Boolean get() = z != null
    override val extent: CoreEnvelope
        get() = if (isEmpty) CoreEnvelope.empty(spatialReference) else CoreEnvelope(x, y, x, y, z, z, spatialReference)
    override val allPoints: List<CorePoint> get() = if (isEmpty) emptyList() else listOf(this)

    override fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CorePoint =
        f(this).let { CorePoint(it.x, it.y, it.z, sr) }

    override fun toJSONObject(): JSONObject = JSONObject().apply {
        if (isEmpty) put("x", JSONObject.NULL) else {
            put("x", x)
            put("y", y)
            z?.let { put("z", it) }
        }
    }.withSpatialReference()

    public companion object {
        @JvmStatic
        public fun createCorePointFromHandle(handle: Long): CorePoint? = JniHelper.fromHandle(handle)
    }
}
