/*
 * Holds fixed values for globe and camera math, plus two mutable global fields for scene state.
 */
package com.esri.earth.app

import com.esri.toolkit.bean.Enums
import kotlin.math.PI

object EarthConsts {
    const val EARTH_RADIUS = 6378137.0
    /**
     * Multiplying radians by about 57.2958 gives degrees, e.g. PI/2 gives 90.
     */
    const val DEGRESS_PER_RADIAN = 180.0 / PI
    const val FRUSTUM_FOV = 45.0
    const val MIN_PRECISION = 1.0e-15
    /**
     * 10e6 equals 1.0e7.
     */
    const val TICKS_PER_SECOND = 10e6
    const val INIT_CAMERA_Z = 15e6

    const val HOME_CAMERA_X = 41.0
    const val HOME_CAMERA_Y = -92.0
    const val HOME_CAMERA_Z = 11e6

    // Store the data source of the current scene
    @JvmField
    var CURRENT_SCENE_TYPE_SOURCE: Int = 0
    @JvmField
    @Enums.ScreenOrientation
    var CURRENT_SCREEN_ORIENTATION = 0
}
