/*
 * Placement step for ListItemMeasurePolicy: it delegates to the measurer, which positions each
 * measurable using the Placeable stored for it in the map during measure.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

//we place everything we have measured
internal class ListItemPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }

}
