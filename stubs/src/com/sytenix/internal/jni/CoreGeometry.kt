// Stand-in for the missing SDK's native runtime (see README): immutable geometries as plain
// coordinates. The geometry engine (GeometryEngine, CoordinateFormatter) works on these in
// Kotlin, handing on to GeographicLib (geodesics) and mil.nga mgrs (UTM, MGRS).
// JSON is the JSON geometry format the app stores: {"x","y"[,"z"]}, {"xmin",...},
// {"paths"}, {"rings"}, {"points"}, each with a "spatialReference" {"wkid"}.
package com.sytenix.internal.jni

import org.json.JSONArray
import org.json.JSONObject

public abstract class CoreGeometry internal constructor(
    public val spatialReference: CoreSpatialReference?
) : CoreJSONSerializable {

    public abstract val objectType: CoreGeometryType

    public abstract val isEmpty: Boolean

    public abstract val hasZ: Boolean

    /** The smallest envelope holding the geometry (empty coordinates are NaN). */
    public abstract val extent: CoreEnvelope

    /** Every vertex, part after part. */
    public abstract val allPoints: List<CorePoint>

    /** The same geometry in [sr], its coordinates mapped by [f]. */
    public abstract fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CoreGeometry

    public fun getHandle(): Long = JniHelper.handleOf(this)

    internal abstract fun toJSONObject(): JSONObject

    override fun toJSON(): String = toJSONObject().toString()

    protected fun JSONObject.withSpatialReference(): JSONObject = apply {
        spatialReference?.let { put("spatialReference", JSONObject(it.toJSON())) }
    }

    override fun equals(other: Any?): Boolean =
        other is CoreGeometry && other.javaClass == javaClass && other.toJSON() == toJSON()

    override fun hashCode(): Int = toJSON().hashCode()

    public companion object {
        /** Reads a geometry from JSON; throws when the text is no geometry. */
        @JvmStatic
        public fun fromJSON(json: String): CoreGeometry = fromJSONObject(JSONObject(json))

        internal fun fromJSONObject(o: JSONObject): CoreGeometry {
            val sr = o.optJSONObject("spatialReference")?.let { CoreSpatialReference.fromJSON(it.toString()) }
            fun point(a: JSONArray) = CorePoint(
                a.getDouble(0), a.getDouble(1), if (a.length() > 2 && !a.isNull(2)) a.getDouble(2) else null, sr
            )
            fun parts(a: JSONArray) = (0 until a.length()).map { i ->
                val part = a.getJSONArray(i)
                (0 until part.length()).map { point(part.getJSONArray(it)) }
            }
            return when {
                o.has("x") -> if (o.isNull("x")) CorePoint(Double.NaN, Double.NaN, null, sr) else CorePoint(
                    o.getDouble("x"), o.getDouble("y"), if (o.has("z")) o.getDouble("z") else null, sr
                )
                o.has("xmin") -> if (o.isNull("xmin")) CoreEnvelope.empty(sr) else CoreEnvelope(
                    o.getDouble("xmin"), o.getDouble("ymin"), o.getDouble("xmax"), o.getDouble("ymax"),
                    if (o.has("zmin")) o.getDouble("zmin") else null,
                    if (o.has("zmax")) o.getDouble("zmax") else null, sr
                )
                o.has("paths") -> CorePolyline(parts(o.getJSONArray("paths")), sr)
                o.has("rings") -> CorePolygon(parts(o.getJSONArray("rings")), sr)
                o.has("points") -> o.getJSONArray("points").let { a ->
                    CoreMultipoint((0 until a.length()).map { point(a.getJSONArray(it)) }, sr)
                }
                else -> throw IllegalArgumentException("not a geometry: $o")
            }
        }

        /** The envelope of [points] (NaN coordinates when there are none). */
        internal fun envelopeOf(points: List<CorePoint>, sr: CoreSpatialReference?): CoreEnvelope {
            if (points.isEmpty()) return CoreEnvelope.empty(sr)
            val zs = points.mapNotNull { it.z }
            return CoreEnvelope(
                points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y },
                zs.minOrNull(), zs.maxOrNull(), sr
            )
        }
    }
}
