// Stand-in for the missing SDK's native runtime (see README): a geometry made of parts (paths of
// a polyline, rings of a polygon), each a list of points.
package com.sytenix.internal.jni

import org.json.JSONArray
import org.json.JSONObject

public abstract class CoreMultipart(
    public val parts: List<List<CorePoint>>,
    spatialReference: CoreSpatialReference?
) : CoreGeometry(spatialReference) {

    override val isEmpty: Boolean get() = parts.all { it.isEmpty() }
    override val hasZ: Boolean get() = parts.any { part -> part.any { it.z != null } }
    override val extent: CoreEnvelope get() = envelopeOf(allPoints, spatialReference)
    override val allPoints: List<CorePoint> get() = parts.flatten()

    protected fun mapParts(f: (CorePoint) -> CorePoint): List<List<CorePoint>> = parts.map { it.map(f) }

    protected fun partsJSON(): JSONArray = JSONArray().apply {
        parts.forEach { part ->
            put(JSONArray().apply {
                part.forEach { p -> put(JSONArray().apply { put(p.x); put(p.y); p.z?.let { put(it) } }) }
            })
        }
    }

    internal abstract val jsonKey: String

    override fun toJSONObject(): JSONObject = JSONObject().put(jsonKey, partsJSON()).withSpatialReference()
}
