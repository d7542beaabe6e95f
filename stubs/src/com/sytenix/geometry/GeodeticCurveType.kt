// Stand-in for the missing SDK (see README): the kind of line between two points on the
// ellipsoid. GeometryEngine draws Loxodrome as a rhumb line and every other kind as a geodesic.
package com.sytenix.geometry

public sealed class GeodeticCurveType {
    public object Geodesic : GeodeticCurveType()
    public object Loxodrome : GeodeticCurveType()
    public object GreatElliptic : GeodeticCurveType()
}
