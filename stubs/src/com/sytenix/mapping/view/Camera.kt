// Stand-in for the missing SDK: a camera (WGS84 location, heading, pitch, roll); a look-at camera is placed by a spherical offset from its target.
package com.sytenix.mapping.view

import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference

public class Camera(
    public val location: Point,
    public val heading: Double,
    public val pitch: Double,
    public val roll: Double
) {
    public constructor(latitude: Double, longitude: Double, altitude: Double, heading: Double, pitch: Double, roll: Double) :
        this(Point(longitude, latitude, altitude, SpatialReference.wgs84()), heading, pitch, roll)

    /** A camera looking at [lookAtPoint] from [distance] metres, the view turned by [heading] and tilted by [pitch]. */
    public constructor(lookAtPoint: Point, distance: Double, heading: Double, pitch: Double, roll: Double) :
        this(SceneMath.lookAtLocation(lookAtPoint, distance, heading, pitch), heading, pitch, roll)

    public fun rotateTo(heading: Double, pitch: Double, roll: Double): Camera = Camera(location, heading, pitch, roll)

    public fun moveTo(location: Point): Camera = Camera(location, heading, pitch, roll)

    override fun equals(other: Any?): Boolean = other is Camera && other.location.x == location.x &&
        other.location.y == location.y && other.location.z == location.z && other.heading == heading &&
        other.pitch == pitch && other.roll == roll

    override fun hashCode(): Int = listOf(location.x, location.y, location.z, heading, pitch, roll).hashCode()
}
