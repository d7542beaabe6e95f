/*
 * Runs the placement step of a layout by asking Measurer2 to place every measurable, using the
 * placeables recorded during the matching measure pass.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class PerformLayoutAction(private val measurer: Measurer2,
                          private val measurables: List<Measurable>,
                          private val placeableMap: Map<Measurable, Placeable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            // The cast succeeds because ConstraintMeasurePolicy builds this map as a
            // LinkedHashMap.
            scope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>)
        }
    }
}
