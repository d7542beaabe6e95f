/*
 * Placement block that positions the measured children by calling the measurer's performLayout
 * inside the given placement scope.
 */
package com.esri.earth.guid

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class GuidActivityGuidePageConstraintLayout2Lambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // toMutableMap gives performLayout a new map, so nothing it does to its argument changes
        // placeableMap.
        with(measurer) { placementScope.performLayout(measurables, placeableMap.toMutableMap()) }
    }
}
