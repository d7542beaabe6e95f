// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public class CorePolygonBuilder(spatialReference: CoreSpatialReference?) : CoreMultipartBuilder(spatialReference) {

    public constructor(polygon: CorePolygon?) : this(polygon?.spatialReference) {
        load(polygon)
    }

    override fun toGeometry(): CoreGeometry = CorePolygon(snapshot(), spatialReference)

    public fun toPolyline(): CorePolyline = CorePolygon(snapshot(), spatialReference).toPolyline()

    public fun replaceGeometry(polygon: CorePolygon?) {
        load(polygon)
    }
}
