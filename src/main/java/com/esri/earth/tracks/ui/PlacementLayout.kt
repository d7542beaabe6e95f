/*
 * Acts as the placement block of a layout pass. It hands the placing of the measured children to
 * measurer.performLayout, using the stored measurables and placeable map.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlacementLayout(private val measurer: Measurer2, private val
measurables: List<Measurable>, private val placeableMap: MutableMap<Any, Placeable>) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables,placeableMap)
    }
}
