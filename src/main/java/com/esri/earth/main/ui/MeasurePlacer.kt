/*
 * Placement lambda for a custom layout that hands the placement scope, the measured children and
 * their placeables to Measurer2.performLayout.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class MeasurePlacer(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Entries in placeableMap may be null for a measurable.
     */
    override fun invoke(scope: Placeable.PlacementScope): Unit =
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
}
