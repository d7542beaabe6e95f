/*
 * Holds a placemark's text and its attached pictures as strings, compared by value.
 */
package com.esri.earth.drawing.entity

data class PlacemarkDescription(
    val information: String,
    val attachedPictureList: List<String>
)
