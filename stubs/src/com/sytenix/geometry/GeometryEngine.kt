// Stand-in for the missing SDK (see README): the geometry operations the app uses, computed
// for real. Geodesic lengths, areas and lines come from GeographicLib on the WGS84 ellipsoid;
// rhumb lines (Loxodrome) are own code on the same ellipsoid; the other curve types are drawn
// as geodesics. Projection covers WGS84 <-> Web Mercator (spherical Mercator, radius a).
// A geometry without a spatial reference is taken as WGS84.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreEnvelope
import com.sytenix.internal.jni.CoreGeometry
import com.sytenix.internal.jni.CoreMultipart
import com.sytenix.internal.jni.CorePoint
import com.sytenix.internal.jni.CorePolygon
import com.sytenix.internal.jni.CorePolyline
import com.sytenix.internal.jni.CoreSpatialReference
import net.sf.geographiclib.Geodesic
import net.sf.geographiclib.PolygonArea
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

public object GeometryEngine {

    /** The area of [geometry] on the ellipsoid, in [unit] (square metres when null). */
    public fun areaGeodetic(geometry: Geometry, unit: AreaUnit?, curveType: GeodeticCurveType): Double {
        val g = Geo.toWgs84(geometry.coreGeometry) ?: throw IllegalArgumentException("cannot project ${geometry.spatialReference?.wkid}")
        val rings: List<List<CorePoint>> = when (g) {
            is CorePolygon -> g.parts
            is CoreEnvelope -> listOf(g.allPoints)
            else -> emptyList()
        }
        var area = 0.0
        for (ring in rings) {
            val pts = Geo.densify(ring, closed = true, maxMeters = if (curveType == GeodeticCurveType.Loxodrome) 10_000.0 else 0.0, curveType = curveType)
            if (pts.size < 3) continue
            val polygon = PolygonArea(Geodesic.WGS84, false)
            pts.forEach { polygon.AddPoint(it.y, it.x) }
            area += polygon.Compute(false, true).area
        }
        val squareMeters = abs(area)
        return unit?.fromSquareMeters(squareMeters) ?: squareMeters
    }

    /** The length of [geometry] (a polygon's or envelope's boundary) on the ellipsoid, in [unit]. */
    public fun lengthGeodetic(geometry: Geometry, unit: LinearUnit?, curveType: GeodeticCurveType): Double {
        val g = Geo.toWgs84(geometry.coreGeometry) ?: throw IllegalArgumentException("cannot project ${geometry.spatialReference?.wkid}")
        val paths: List<Pair<List<CorePoint>, Boolean>> = when (g) {
            is CorePolygon -> g.parts.map { it to true }
            is CorePolyline -> g.parts.map { it to false }
            is CoreEnvelope -> listOf(g.allPoints to true)
            else -> emptyList()
        }
        var meters = 0.0
        for ((path, closed) in paths) {
            val ends = if (closed && path.size > 2) path + path.first() else path
            for (i in 1 until ends.size) meters += Geo.distance(ends[i - 1], ends[i], curveType)
        }
        return unit?.fromMeters(meters) ?: meters
    }

    /**
     * [geometry] with points added along each segment, following [curveType], so that no segment
     * is longer than [maxSegmentLength] in [lengthUnit]; null when it cannot be done.
     */
    public fun densifyGeodeticOrNull(
        geometry: Geometry,
        maxSegmentLength: Double,
        lengthUnit: LinearUnit?,
        curveType: GeodeticCurveType
    ): Geometry? {
        if (maxSegmentLength <= 0.0) return null
        val maxMeters = lengthUnit?.toMeters(maxSegmentLength) ?: maxSegmentLength
        val sr = geometry.coreGeometry.spatialReference
        val g = Geo.toWgs84(geometry.coreGeometry) ?: return null
        val dense: CoreGeometry = when (g) {
            is CorePolygon -> CorePolygon(g.parts.map { Geo.densify(it, true, maxMeters, curveType) }, g.spatialReference)
            is CorePolyline -> CorePolyline(g.parts.map { Geo.densify(it, false, maxMeters, curveType) }, g.spatialReference)
            is CoreEnvelope -> CorePolygon(listOf(Geo.densify(g.allPoints, true, maxMeters, curveType)), g.spatialReference)
            else -> g
        }
        return Geometry.Factory.convertToPublic(Geo.project(dense, sr ?: dense.spatialReference))
    }

    /** The geodesic ellipse [parameters] describe, as a polygon in the center's spatial reference. */
    public fun ellipseGeodesicOrNull(parameters: GeodesicEllipseParameters): Geometry? {
        val center = parameters.center ?: return null
        val sr = center.corePoint.spatialReference
        val c = Geo.toWgs84(center.corePoint) as CorePoint? ?: return null
        val a = parameters.linearUnit.toMeters(parameters.semiAxis1Length)
        val b = parameters.linearUnit.toMeters(parameters.semiAxis2Length)
        if (a.isNaN() || b.isNaN() || a < 0 || b < 0) return null
        // Ramanujan's perimeter of the ellipse sets the vertex count within the two limits.
        val perimeter = Math.PI * (3 * (a + b) - sqrt((3 * a + b) * (a + 3 * b)))
        val maxSegment = parameters.linearUnit.toMeters(parameters.maxSegmentLength)
        var n = if (maxSegment > 0) ceil(perimeter / maxSegment).toLong() else parameters.maxPointCount
        n = n.coerceIn(4L, maxOf(4L, parameters.maxPointCount))
        val rotation = Math.toRadians(parameters.axisDirection)
        val ring = (0 until n).map { k ->
            val t = 2 * Math.PI * k / n
            val xLocal = a * cos(t)
            val yLocal = b * sin(t)
            val east = xLocal * cos(rotation) - yLocal * sin(rotation)
            val north = xLocal * sin(rotation) + yLocal * cos(rotation)
            val d = Geodesic.WGS84.Direct(c.y, c.x, Math.toDegrees(atan2(east, north)), hypot(east, north))
            CorePoint(d.lon2, d.lat2, c.z, c.spatialReference)
        }
        val polygon = CorePolygon(listOf(ring), c.spatialReference)
        return Geometry.Factory.convertToPublic(Geo.project(polygon, sr ?: polygon.spatialReference))
    }

    /** The envelope of all [geometries], in the first one's spatial reference; null if all are empty. */
    public fun combineExtentsOrNull(geometries: Iterable<Geometry>): Envelope? {
        val sr = geometries.firstOrNull()?.coreGeometry?.spatialReference
        val extents = geometries.mapNotNull { g -> Geo.project(g.coreGeometry.extent, sr)?.takeIf { !it.isEmpty } as CoreEnvelope? }
        if (extents.isEmpty()) return null
        val zMins = extents.mapNotNull { it.zMin }
        val zMaxs = extents.mapNotNull { it.zMax }
        return Envelope(CoreEnvelope(
            extents.minOf { it.xMin }, extents.minOf { it.yMin }, extents.maxOf { it.xMax }, extents.maxOf { it.yMax },
            zMins.minOrNull(), zMaxs.maxOrNull(), sr
        ))
    }

    public fun combineExtentsOrNull(geometry1: Geometry, geometry2: Geometry): Envelope? =
        combineExtentsOrNull(listOf(geometry1, geometry2))

    /** [geometry] in [spatialReference], or null when the stand-in cannot project between the two. */
    @Suppress("UNCHECKED_CAST")
    public fun <T : Geometry> projectOrNull(geometry: T, spatialReference: SpatialReference): T? =
        Geometry.Factory.convertToPublic(Geo.project(geometry.coreGeometry, spatialReference.coreSpatialReference)) as T?

    /** [geometry] without z values. */
    @Suppress("UNCHECKED_CAST")
    public fun <T : Geometry> removeZ(geometry: T): T {
        val g = geometry.coreGeometry
        return Geometry.Factory.convertToPublic(g.map(g.spatialReference) { CorePoint(it.x, it.y, null, it.spatialReference) }) as T
    }
}

/** Projection and ellipsoid arithmetic for GeometryEngine and CoordinateFormatter. */
internal object Geo {
    private const val A = 6378137.0
    private const val F = 1 / 298.257223563
    private val E2 = F * (2 - F)
    private val E = sqrt(E2)
    private const val MAX_MERCATOR_LATITUDE = 85.0511287798066

    /** [g] in [to] (unchanged when either reference is unknown or both are the same), or null. */
    fun project(g: CoreGeometry, to: CoreSpatialReference?): CoreGeometry? {
        val from = g.spatialReference
        return when {
            to == null || from == null || from == to -> g.map(to ?: from) { it }
            from.isWGS84 && to.isWebMercator -> g.map(to) { toMercator(it) }
            from.isWebMercator && to.isWGS84 -> g.map(to) { toGeographic(it) }
            else -> null
        }
    }

    fun toWgs84(g: CoreGeometry): CoreGeometry? =
        if (g.spatialReference == null) g.map(CoreSpatialReference.WGS84()) { it } else project(g, CoreSpatialReference.WGS84())

    private fun toMercator(p: CorePoint): CorePoint {
        val lat = p.y.coerceIn(-MAX_MERCATOR_LATITUDE, MAX_MERCATOR_LATITUDE)
        return CorePoint(A * Math.toRadians(p.x), A * ln(tan(Math.PI / 4 + Math.toRadians(lat) / 2)), p.z, null)
    }

    private fun toGeographic(p: CorePoint): CorePoint =
        CorePoint(Math.toDegrees(p.x / A), Math.toDegrees(2 * atan(exp(p.y / A)) - Math.PI / 2), p.z, null)

    /** The length in metres of the [curveType] line from [p] to [q] (longitude x, latitude y). */
    fun distance(p: CorePoint, q: CorePoint, curveType: GeodeticCurveType): Double =
        if (curveType == GeodeticCurveType.Loxodrome) rhumbLength(p, q) else Geodesic.WGS84.Inverse(p.y, p.x, q.y, q.x).s12

    /**
     * [path] with points added so that no piece is longer than [maxMeters] (0: unchanged); a
     * closed path also gets the segment back to its start (the start itself is not repeated).
     */
    fun densify(path: List<CorePoint>, closed: Boolean, maxMeters: Double, curveType: GeodeticCurveType): List<CorePoint> {
        if (path.size < 2 || maxMeters <= 0.0) return path
        val out = mutableListOf(path.first())
        val ends = if (closed) path + path.first() else path
        for (i in 1 until ends.size) {
            val p = ends[i - 1]
            val q = ends[i]
            val between = if (curveType == GeodeticCurveType.Loxodrome) rhumbPoints(p, q, maxMeters) else geodesicPoints(p, q, maxMeters)
            out.addAll(between)
            if (!(closed && i == ends.size - 1)) out.add(q)
        }
        return out
    }

    private fun zAt(p: CorePoint, q: CorePoint, t: Double): Double? =
        if (p.z != null && q.z != null) p.z + (q.z - p.z) * t else p.z ?: q.z

    private fun geodesicPoints(p: CorePoint, q: CorePoint, maxMeters: Double): List<CorePoint> {
        val line = Geodesic.WGS84.InverseLine(p.y, p.x, q.y, q.x)
        val n = ceil(line.Distance() / maxMeters).toInt()
        return (1 until n).map { k ->
            val d = line.Position(line.Distance() * k / n)
            CorePoint(d.lon2, d.lat2, zAt(p, q, k.toDouble() / n), p.spatialReference)
        }
    }

    private fun isometricLatitude(latRad: Double): Double {
        val s = sin(latRad)
        return 0.5 * ln((1 + s) / (1 - s)) - E * 0.5 * ln((1 + E * s) / (1 - E * s))
    }

    private fun latitudeOfIsometric(psi: Double): Double {
        var lat = 2 * atan(exp(psi)) - Math.PI / 2
        repeat(8) {
            val es = E * sin(lat)
            lat = 2 * atan(exp(psi) * ((1 + es) / (1 - es)).pow(E / 2)) - Math.PI / 2
        }
        return lat
    }

    /** Longitude difference q - p in radians, the short way round. */
    private fun deltaLongitude(p: CorePoint, q: CorePoint): Double {
        var d = Math.toRadians(q.x - p.x)
        while (d > Math.PI) d -= 2 * Math.PI
        while (d < -Math.PI) d += 2 * Math.PI
        return d
    }

    /** Rhumb-line length: meridian distance over the cosine of the constant azimuth. */
    private fun rhumbLength(p: CorePoint, q: CorePoint): Double {
        val dLon = deltaLongitude(p, q)
        val dPsi = isometricLatitude(Math.toRadians(q.y)) - isometricLatitude(Math.toRadians(p.y))
        if (abs(dPsi) < 1e-12) {
            val lat = Math.toRadians(p.y)
            return abs(dLon) * A * cos(lat) / sqrt(1 - E2 * sin(lat) * sin(lat))
        }
        val meridian = Geodesic.WGS84.Inverse(p.y, 0.0, q.y, 0.0).s12
        return meridian * hypot(dLon, dPsi) / abs(dPsi)
    }

    private fun rhumbPoints(p: CorePoint, q: CorePoint, maxMeters: Double): List<CorePoint> {
        val psi1 = isometricLatitude(Math.toRadians(p.y))
        val dPsi = isometricLatitude(Math.toRadians(q.y)) - psi1
        val dLon = deltaLongitude(p, q)
        fun at(t: Double) = CorePoint(
            p.x + Math.toDegrees(dLon * t), Math.toDegrees(latitudeOfIsometric(psi1 + dPsi * t)), zAt(p, q, t), p.spatialReference
        )
        var n = maxOf(1, ceil(rhumbLength(p, q) / maxMeters).toInt())
        while (true) {
            val pts = (0..n).map { at(it.toDouble() / n) }
            if (n > 100_000 || (1..n).all { rhumbLength(pts[it - 1], pts[it]) <= maxMeters * (1 + 1e-9) }) {
                return pts.subList(1, n)
            }
            n++
        }
    }
}
