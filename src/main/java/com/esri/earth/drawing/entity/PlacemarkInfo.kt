/*
 * Holds a placemark's nullable icon name plus its color and type as strings.
 */
package com.esri.earth.drawing.entity

data class PlacemarkInfo(
    val iconName: String?,
    val colorString: String,
    val typeString: String
)
