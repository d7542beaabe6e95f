package com.esri.arcgisearth.utils.flyto

/**
 * The state codes 0, 1 and 2 number the modes in declared order.
 */
enum class EarthAltitudeMode(var state: Int) {
    /**
     * @brief Position is clamped to the ground.
     */
    ClampToGround(0),

    /**
     * @brief Position altitude is interpreted as relative to the ground.
     */
    RelativeToGround(1),

    /**
     * @brief Position altitude is interpreted as a distance from mean sea level.
     */
    Absolute(2)
}
