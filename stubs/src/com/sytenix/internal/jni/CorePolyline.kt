// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public class CorePolyline(parts: List<List<CorePoint>>, spatialReference: CoreSpatialReference?) :
    CoreMultipart(parts, spatialReference) {
    override val objectType: CoreGeometryType get() = CoreGeometryType.POLYLINE
    override val jsonKey: String get() = "paths"

    override fun map(sr: CoreSpatialReference?, f: (CorePoint) -> CorePoint): CorePolyline = CorePolyline(mapParts(f), sr)
}
