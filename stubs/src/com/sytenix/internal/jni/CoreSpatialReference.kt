// Stand-in for the missing SDK's native runtime (see README): a spatial reference by well-known
// id (or well-known text). The stand-in knows WGS84 (4326) and Web Mercator (3857, with its
// older ids 102100, 102113 and 900913) in full; for other ids it tells geographic (EPSG
// 4000-4999) from projected and has no projection (GeometryEngine.projectOrNull gives null).
package com.sytenix.internal.jni

import org.json.JSONObject

public class CoreSpatialReference private constructor(
    public val wkid: Int,
    public val verticalWKID: Int,
    private val text: String
) : CoreJSONSerializable {

    public constructor(wkid: Int) : this(wkid, 0, "")

    public constructor(wkid: Int, verticalWKID: Int) : this(wkid, verticalWKID, "")

    public constructor(wkText: String) : this(wkidOfText(wkText), 0, wkText)

    public val isWebMercator: Boolean get() = wkid in WEB_MERCATOR_IDS

    public val isWGS84: Boolean get() = wkid == WGS84_ID

    public val isGeographic: Boolean get() = wkid in 4000..4999 || (wkid == 0 && text.trimStart().startsWith("GEOGCS"))

    public val isProjected: Boolean get() = !isGeographic && (wkid != 0 || text.trimStart().startsWith("PROJCS"))

    public val isPannable: Boolean get() = isGeographic || isWebMercator

    public val hasVertical: Boolean get() = verticalWKID != 0

    public val wkText: String
        get() = text.ifEmpty {
            when {
                isWGS84 -> WGS84_WKT
                isWebMercator -> WEB_MERCATOR_WKT
                else -> ""
            }
        }

    public val baseGeographic: CoreSpatialReference?
        get() = when {
            isGeographic -> this
            isWebMercator -> WGS84()
            else -> null
        }

    public val unit: CoreUnit
        get() = if (isGeographic) CoreAngularUnit(CoreAngularUnit.DEGREES) else CoreLinearUnit(CoreLinearUnit.METERS)

    public val verticalUnit: CoreLinearUnit?
        get() = if (hasVertical) CoreLinearUnit(CoreLinearUnit.METERS) else null

    public val unknownJSON: CoreDictionary = CoreDictionary()

    public val unsupportedJSON: CoreDictionary = CoreDictionary()

    /** Web Mercator ids count as one. */
    private val normalizedWkid: Int get() = if (isWebMercator) WEB_MERCATOR_ID else wkid

    public val hash: Long get() = (normalizedWkid * 31L + verticalWKID) * 31L + (if (wkid == 0) text.hashCode() else 0)

    /** Grid north against true north: 0 for the cylindrical and geographic systems known here. */
    public fun getConvergenceAngle(@Suppress("UNUSED_PARAMETER") point: CorePoint?): Double = 0.0

    public fun getHandle(): Long = JniHelper.handleOf(this)

    override fun toJSON(): String = JSONObject().apply {
        if (wkid != 0) {
            put("wkid", wkid)
            if (isWebMercator && wkid != WEB_MERCATOR_ID) put("latestWkid", WEB_MERCATOR_ID)
        } else put("wkt", text)
        if (verticalWKID != 0) put("vcsWkid", verticalWKID)
    }.toString()

    override fun equals(other: Any?): Boolean =
        other is CoreSpatialReference && other.normalizedWkid == normalizedWkid &&
            other.verticalWKID == verticalWKID && (wkid != 0 || other.text == text)

    override fun hashCode(): Int = hash.toInt()

    public companion object {
        public const val WGS84_ID: Int = 4326
        public const val WEB_MERCATOR_ID: Int = 3857
        private val WEB_MERCATOR_IDS = setOf(3857, 102100, 102113, 900913)
        private const val WGS84_WKT =
            "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]]," +
                "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]"
        private const val WEB_MERCATOR_WKT =
            "PROJCS[\"WGS_1984_Web_Mercator_Auxiliary_Sphere\"," + WGS84_WKT + ",PROJECTION[\"Mercator_Auxiliary_Sphere\"]," +
                "PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",0.0]," +
                "PARAMETER[\"Standard_Parallel_1\",0.0],PARAMETER[\"Auxiliary_Sphere_Type\",0.0],UNIT[\"Meter\",1.0]]"

        private fun wkidOfText(text: String): Int = when (text.trim()) {
            WGS84_WKT -> WGS84_ID
            WEB_MERCATOR_WKT -> WEB_MERCATOR_ID
            else -> 0
        }

        @JvmStatic
        public fun WGS84(): CoreSpatialReference = CoreSpatialReference(WGS84_ID)

        @JvmStatic
        public fun webMercator(): CoreSpatialReference = CoreSpatialReference(WEB_MERCATOR_ID)

        /** Reads {"wkid"[, "latestWkid"][, "vcsWkid"]} or {"wkt"}; throws on anything else. */
        @JvmStatic
        public fun fromJSON(json: String): CoreSpatialReference {
            val o = JSONObject(json)
            val vertical = o.optInt("vcsWkid", o.optInt("latestVcsWkid", 0))
            return when {
                o.has("wkid") || o.has("latestWkid") ->
                    CoreSpatialReference(if (o.has("wkid")) o.getInt("wkid") else o.getInt("latestWkid"), vertical)
                o.has("wkt") -> CoreSpatialReference(o.getString("wkt"))
                else -> throw IllegalArgumentException("not a spatial reference: $json")
            }
        }

        @JvmStatic
        public fun createCoreSpatialReferenceFromHandle(handle: Long): CoreSpatialReference? = JniHelper.fromHandle(handle)
    }
}
