/*
 * Tells placemark and picture tour actions apart, each carrying a lowercase string tag.
 */
package com.esri.earth.tour.entity

enum class TourItemActionType(val type: String) {
    PlacemarkItemAction("placemark"),
    // image
    PictureItemAction("picture")
}
