package com.esri.earth.viewmodel

/**
 * A point on a track thumbnail, in pixels from its top-left corner.
 */
data class ScreenPoint(val x: Double, val y: Double)
