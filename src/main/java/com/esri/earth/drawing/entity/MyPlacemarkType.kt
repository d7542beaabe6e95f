/*
 * Names two placemark kinds, each paired with a lowercase string kept in value.
 */
package com.esri.earth.drawing.entity

enum class MyPlacemarkType(val value: String) {
    Drawing("drawing"),
    Geosearch("geosearch")
}
