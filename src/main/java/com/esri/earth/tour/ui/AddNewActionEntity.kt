/*
 * Enumerates add-action choices, each pairing a title string resource with an icon resource.
 */
package com.esri.earth.tour.ui

import com.esri.resources.R

enum class AddNewActionEntity(val title: Int, val img: Int) {
    PlacemarkAction(R.string.placemark, R.mipmap.tour_placemark_icon),
    PhotoAction(R.string.photo, R.drawable.tour_photos_icons)
}
