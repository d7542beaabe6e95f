/*
 * Runs the placement step for the layout, after ConstraintMeasurePolicy has measured. It reuses
 * the measurables and placeableMap that performMeasure filled, so measuring must come first.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.constraintlayout.compose.Measurer2

/**
 * Convenience class for placing the [measurables] from the [placeableMap]
 */
class ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
): (PlacementScope) -> Unit {
    override fun invoke(p1: PlacementScope) {
        // The placeables come from the map, not from a new measure.
        measurer.performLayout(p1, measurables, placeableMap)
    }
}
