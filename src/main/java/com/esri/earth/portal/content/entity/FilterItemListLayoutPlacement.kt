/*
 * Placement block for a custom layout: once measuring has produced a Placeable for each
 * Measurable, it asks the measurer to place them within the given placement scope.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class FilterItemListLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope,
            measurables,
            placeableMap
        )
    }
}
