/*
 * Pairs each tour entrance choice with its drawable icon and string title resources.
 */
package com.esri.earth.tour.ui

import com.esri.resources.R

enum class TourEntranceItemEntity(val img: Int, val title: Int) {
    PlacemarkEntrance(R.drawable.crate_tour_placemarks_n, R.string.select_placemarks),
    PictureEntrance(R.drawable.tour_photos_icons, R.string.select_photos)
}
