/*
 * Three filter choices, reported through MainPageViewState's onFilterStrategyChanged callback.
 */
package com.esri.earth.tour.entity

enum class MediaFilterStrategy {
    Close,
    IgnoreSelected,
    AttachSelected
}
