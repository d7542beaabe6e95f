// Stand-in for the missing SDK (see README).
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreGeometryType

public sealed class GeometryType(internal val coreGeometryType: CoreGeometryType) {
    public object Point : GeometryType(CoreGeometryType.POINT)
    public object Envelope : GeometryType(CoreGeometryType.ENVELOPE)
    public object Polyline : GeometryType(CoreGeometryType.POLYLINE)
    public object Polygon : GeometryType(CoreGeometryType.POLYGON)
    public object Multipoint : GeometryType(CoreGeometryType.MULTIPOINT)
    public object Unknown : GeometryType(CoreGeometryType.UNKNOWN)

    public object Factory {
        public fun convertToPublic(core: CoreGeometryType): GeometryType = when (core) {
            CoreGeometryType.POINT -> Point
            CoreGeometryType.ENVELOPE -> Envelope
            CoreGeometryType.POLYLINE -> Polyline
            CoreGeometryType.POLYGON -> Polygon
            CoreGeometryType.MULTIPOINT -> Multipoint
            CoreGeometryType.UNKNOWN -> Unknown
        }
    }
}
