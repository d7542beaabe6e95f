/*
 * Places the children measured in IdentifyConstraintLayoutMeasurePolicy by passing its filled map
 * to performLayout, which takes a MutableMap, so the read-only map is cast.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/** This class is used to apply the placement operation in the ConstraintLayout */
internal class IdentifyConstraintLayoutPlacement(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) { placementScope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>) }
    }
}
