// Stand-in for the missing SDK: camera controllers; the stand-in view places its camera from the orbit controller's target and distances.
package com.sytenix.mapping.view

import com.sytenix.mapping.GeoElement

public sealed class CameraController

public class GlobeCameraController : CameraController()

public class OrbitGeoElementCameraController(
    public val targetGeoElement: GeoElement,
    public var cameraDistance: Double
) : CameraController() {
    public var cameraHeadingOffset: Double = 0.0
    public var cameraPitchOffset: Double = 45.0
    public var minCameraDistance: Double = 1.0
    public var maxCameraDistance: Double = 1.0e7

    /** The camera this controller puts the view at, looking at its target. */
    internal fun camera(): Camera? {
        val point = targetGeoElement.geometry?.extent?.center ?: return null
        val distance = cameraDistance.coerceIn(minCameraDistance, maxCameraDistance)
        return Camera(point, distance, cameraHeadingOffset, cameraPitchOffset, 0.0)
    }
}
