/*
 * Places the children during layout by handing the measurables and the placeable map filled during
 * measure to Measurer2.performLayout; the map must come from the matching measure call.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Placement block of the ConstraintLayout measure policy.
 */
internal class EditPopupPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            scope.performLayout(measurables, placeableMap)
        }
    }
}
