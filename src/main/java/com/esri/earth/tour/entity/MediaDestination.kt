/*
 * Selects which target, Tour or Drawing, picked media is for.
 */
package com.esri.earth.tour.entity

enum class MediaDestination {
    Tour, Drawing
}
