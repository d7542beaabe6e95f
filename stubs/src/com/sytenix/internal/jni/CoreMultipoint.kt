// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

import org.json.JSONArray
import org.json.JSONObject

public class CoreMultipoint(public val points: List<CorePoint>, spatialReference: CoreSpatialReference?) :
    CoreGeometry(spatialReference) {
    override val objectType: CoreGeometryType get() = CoreGeometryType.MULTIPOINT
    override val isEmpty: Boolean get() = points.isEmpty()
    override val hasZ: Boolean get() = points.any { it.z != null }
    override val extent: CoreEnvelope get() = envelopeOf(points, spatialReference)
    override val allPoints: List<CorePoint> get() = points

    override fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CoreMultipoint =
        CoreMultipoint(points.map(f), sr)

    override fun toJSONObject(): JSONObject = JSONObject().put("points", JSONArray().apply {
        points.forEach { p -> put(JSONArray().apply { put(p.x); put(p.y); p.z?.let { put(it) } }) }
    }).withSpatialReference()
}
