// Stand-in for the missing SDK: a KML camera or look-at viewpoint.
package com.sytenix.mapping.kml

import com.sytenix.geometry.Point
import com.sytenix.mapping.Viewpoint

public class KmlViewpoint internal constructor(
    public val type: KmlViewpointType,
    public val location: Point,
    public val heading: Double,
    public val pitch: Double,
    public val roll: Double,
    public val range: Double,
    public val altitudeMode: KmlAltitudeMode
) {
    public companion object {
        /** A camera viewpoint from the viewpoint's camera, or a look-at of its target. */
        public fun createWithViewpoint(viewpoint: Viewpoint): KmlViewpoint {
            val camera = viewpoint.camera
            return if (camera != null) {
                KmlViewpoint(KmlViewpointType.Camera, camera.location, camera.heading, camera.pitch, camera.roll, 0.0, KmlAltitudeMode.Absolute)
            } else {
                val target = viewpoint.targetGeometry.extent.center
                val range = maxOf(viewpoint.targetGeometry.extent.width, viewpoint.targetGeometry.extent.height) * 111_000.0
                KmlViewpoint(KmlViewpointType.LookAt, target, 0.0, 0.0, 0.0, range.coerceAtLeast(1000.0), KmlAltitudeMode.RelativeToGround)
            }
        }

    }
}

public sealed class KmlViewpointType {
    public object Camera : KmlViewpointType()
    public object LookAt : KmlViewpointType()
}
