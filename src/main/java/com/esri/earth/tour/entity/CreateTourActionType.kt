/*
 * Tells placemark tour actions from picture ones, each with a lowercase key.
 */
package com.esri.earth.tour.entity

enum class CreateTourActionType(val type:String) {
    PlacemarkAction("placemark"),
    PictureAction("picture")
}
