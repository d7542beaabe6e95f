/*
 * Positions the measured children: when invoked in a placement scope, it hands the measurer the
 * measurables and the placeables collected in NestedConstraintLayoutMeasure so it can place each
 * one.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class NestedConstraintLayoutPlacement(private val measurer: Measurer2,
                                      private val measurables: List<Measurable>,
                                      private val placeableMap: Map<Measurable, Placeable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope,
            measurables,
            placeableMap
        )
    }
}
