/*
 * Two viewpoint kinds, each holding a fixed integer state code.
 */
package com.esri.arcgisearth.utils.flyto

/**
 * Type of an EarthViewpoint.
 *
 */
enum class EarthViewpointType(_state: Int) {
    Camera(0),

    LookAt(1) ;

    var state: Int = 0

    init {
        state = _state
    }
}
