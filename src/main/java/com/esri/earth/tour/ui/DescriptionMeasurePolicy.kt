/*
 * Measures and places ConstraintLayout children by delegating to the measurer. performMeasure
 * solves constraintSet against the incoming constraints and fills a map of placeables, and
 * performLayout then places those same placeables. Reading contentTracker and
 * remeasureRequesterState inside measure ties each pass to both states.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class DescriptionMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made for each pass, so placeables from an earlier pass are never reused.
        // performLayout receives the map that performMeasure filled.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a new measurement
        contentTracker.value
        val size = measurer.performMeasure(
            constraints, layoutDirection,
            constraintSet, measurables,
            placeables, optimizationLevel
        )
        // Read so that remeasure requests trigger a new measurement
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }

}
