/*
 * Measures the row's children through the shared Measurer2, which solves the constraint set and
 * stores each child's Placeable in a map. The row is then laid out at the solved size, and
 * ListItemPlacement places the children from that same map. Reading contentTracker and
 * remeasureRequesterState inside measure ties this measure pass to both states.
 */
package com.esri.earth.geosearch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ListItemMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made for each pass, so placement sees only the placeables from this
        // measure.
        val map = mutableMapOf<Measurable, Placeable>()

        // Read so that content changes trigger a new measure
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            map,
            optimizationLevel
        )

        // Read so that remeasure requests trigger a new measure
        remeasureRequesterState.value

        // The map filled above goes to the placement block, which runs after this measure has
        // finished.
        return layout(layoutSize.width, layoutSize.height, placementBlock = ListItemPlacement(measurer, measurables = measurables, map))
    }
}
