// Stand-in for the missing SDK's native runtime (see README): a polygon; its rings are kept as
// given (not closed: the last point joins the first).
package com.sytenix.internal.jni

public class CorePolygon(parts: List<List<CorePoint>>, spatialReference: CoreSpatialReference?) :
    CoreMultipart(parts, spatialReference) {
    override val objectType: CoreGeometryType get() = CoreGeometryType.POLYGON
    override val jsonKey: String get() = "rings"

    override fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CorePolygon = CorePolygon(mapParts(f), sr)

    /** The boundary: each ring as a path that ends where it started. */
    public fun toPolyline(): CorePolyline = CorePolyline(
        parts.map { ring -> if (ring.size > 1 && ring.first() != ring.last()) ring + ring.first() else ring },
        spatialReference
    )
}
