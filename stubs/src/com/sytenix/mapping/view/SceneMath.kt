// Stand-in for the missing SDK: the small spherical-earth arithmetic the stand-in scene view answers with (WGS84 degrees, metres).
package com.sytenix.mapping.view

import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

internal object SceneMath {
    const val EARTH_RADIUS = 6378137.0

    /** Vertical field of view of the stand-in camera, in degrees. */
    const val FIELD_OF_VIEW = 45.0

    fun toWgs84(point: Point): Point {
        val sr = point.spatialReference
        if (sr == null || sr.wkid == 4326) return point
        return (GeometryEngine.projectOrNull(point, SpatialReference.wgs84()) as? Point) ?: point
    }

    /** The point [distance] metres from [from] along [azimuth] degrees, at altitude [z]. */
    fun offset(from: Point, azimuth: Double, distance: Double, z: Double?): Point {
        val lat1 = Math.toRadians(from.y)
        val lon1 = Math.toRadians(from.x)
        val d = distance / EARTH_RADIUS
        val az = Math.toRadians(azimuth)
        val lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(az))
        val lon2 = lon1 + atan2(sin(az) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2))
        var lon = Math.toDegrees(lon2)
        if (lon > 180) lon -= 360
        if (lon < -180) lon += 360
        return Point(lon, Math.toDegrees(lat2), z, SpatialReference.wgs84())
    }

    /** East and north metres from [from] to [to] (equirectangular, fine at view scale). */
    fun eastNorth(from: Point, to: Point): Pair<Double, Double> {
        var dLon = to.x - from.x
        if (dLon > 180) dLon -= 360
        if (dLon < -180) dLon += 360
        val east = Math.toRadians(dLon) * EARTH_RADIUS * cos(Math.toRadians((from.y + to.y) / 2))
        val north = Math.toRadians(to.y - from.y) * EARTH_RADIUS
        return east to north
    }

    fun lookAtLocation(target: Point, distance: Double, heading: Double, pitch: Double): Point {
        val t = toWgs84(target)
        val horizontal = distance * sin(Math.toRadians(pitch))
        val up = distance * cos(Math.toRadians(pitch))
        return offset(t, heading + 180.0, horizontal, (t.z ?: 0.0) + up)
    }

    /** Where the camera's line of sight meets the ground (altitude 0), and the distance to it. */
    fun groundTarget(camera: Camera): Pair<Point, Double> {
        val loc = toWgs84(camera.location)
        val altitude = (loc.z ?: 0.0).coerceAtLeast(1.0)
        val pitch = camera.pitch.coerceIn(0.0, 85.0)
        val horizontal = altitude * tan(Math.toRadians(pitch))
        val range = altitude / cos(Math.toRadians(pitch))
        return offset(loc, camera.heading, horizontal, 0.0) to range
    }

    /** Metres on the ground per screen pixel at the view's centre. */
    fun metersPerPixel(range: Double, viewHeight: Int): Double =
        range * 2 * tan(Math.toRadians(FIELD_OF_VIEW / 2)) / viewHeight.coerceAtLeast(1)

    /** The camera distance at which [meters] fill the view's height. */
    fun rangeFor(meters: Double): Double = meters / 2 / tan(Math.toRadians(FIELD_OF_VIEW / 2))
}
