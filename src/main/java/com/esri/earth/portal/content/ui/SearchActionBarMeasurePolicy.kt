/*
 * Measures and places a constraint layout's children by handing both steps to a Measurer2 with a
 * fixed constraint set and optimization level. Each measure pass shares one placeable map:
 * performMeasure fills it and returns the overall size, then performLayout reads it to place the
 * children. Reading the two MutableState values inside measure subscribes the pass to them, so any
 * write to either state schedules a remeasure.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class SearchActionBarMeasurePolicy(
    val contentTracker: MutableState<Unit>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val optimizationLevel: Int,
    val remeasureRequesterState: MutableState<Unit>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made on each pass, so placeables from an earlier measure are never placed
        // again.
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a remeasure
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints, layoutDirection, constraintSet, measurables, placeableMap, optimizationLevel
        )
        // This read subscribes the pass to remeasureRequesterState, so writing it forces a new
        // measure even when the content has not changed.
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height) {
            // Places the children using the placeables that performMeasure stored in the same map.
            measurer.performLayout(this, measurables, placeableMap)
        }
    }
}
