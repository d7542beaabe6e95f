/*
 * Runs the placement step of a ConstraintLayout pass through Measurer2.performLayout, an extension
 * on the placement scope that needs the measurer as receiver; measurables and placeables are
 * passed through as given.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ItemHolderPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            scope.performLayout(measurables, placeableMap)
        }
    }
}
