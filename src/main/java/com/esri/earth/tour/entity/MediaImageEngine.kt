/*
 * Two image loading engines; MainPageViewState defaults to Coil.
 */
package com.esri.earth.tour.entity

enum class MediaImageEngine {
    Coil, CoilZoom
}
