/*
 * Placement callback that hands the placement scope to the Measurer2's performLayout, which places
 * each measurable using the placeable already measured for it in placeableMap.
 */
package com.esri.earth.measure

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class MeasurerPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout takes a MutableMap, so the read-only map is cast rather than copied.
        with(measurer) { scope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>) }
    }
}
