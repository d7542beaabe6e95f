package com.esri.earth.tracks.repository

/**
 * Track display mode.
 */
enum class DisplayMode {
    OVERVIEW, CAMERA_FOCUS
}
