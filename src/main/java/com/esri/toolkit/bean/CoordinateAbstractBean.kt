/*
 * Carries a generic lon/lat pair with an isUseful flag, a numeric value, direction text and a
 * CoordinateUnit code.
 */
package com.esri.toolkit.bean

class CoordinateAbstractBean<T : Any>(
    var isUseful: Boolean = false,
    var abstractLon: T? = null,
    var abstractLat: T? = null
) {
    var absCommonValue: Double = 0.0
    var absPartDirValue: String = ""
    @Enums.CoordinateUnit
    var coordinateUnit = 0
}
