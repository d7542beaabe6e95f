// Stand-in for the missing SDK (see README): what GeometryEngine.ellipseGeodesicOrNull draws:
// an ellipse of the two semi-axes (in linearUnit) around center, semi-axis 1 at axisDirection
// degrees counter-clockwise from east, with at most maxPointCount vertices no further apart
// than maxSegmentLength.
package com.sytenix.geometry

/**
 * ellipseGeodesicOrNull always draws a polygon and ignores this; the SDK draws the type set here.
 */
public class GeodesicEllipseParameters private constructor(public var geometryType: GeometryType) {
    public var axisDirection: Double = 0.0
    public var center: Point? = null
    public var linearUnit: LinearUnit = LinearUnit(LinearUnitId.Meters)
    public var maxPointCount: Long = 10000L
    public var maxSegmentLength: Double = 0.0
    public var semiAxis1Length: Double = 0.0
    public var semiAxis2Length: Double = 0.0

    public companion object {
        public fun createForPolygon(): GeodesicEllipseParameters = GeodesicEllipseParameters(GeometryType.Polygon)
    }
}
