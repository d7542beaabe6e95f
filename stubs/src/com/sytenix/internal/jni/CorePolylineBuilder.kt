// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public class CorePolylineBuilder(spatialReference: CoreSpatialReference?) : CoreMultipartBuilder(spatialReference) {

    public constructor(polyline: CorePolyline?) : this(polyline?.spatialReference) {
        load(polyline)
    }

    override fun toGeometry(): CoreGeometry = CorePolyline(snapshot(), spatialReference)

    public fun replaceGeometry(polyline: CorePolyline?) {
        load(polyline)
    }
}
