/*
 * Media kinds offered to the picker; Image is the only value.
 */
package com.esri.earth.tour.entity

enum class MediaType {
    Image,
}
