/*
 * Measures and places the row's children by delegating to Measurer2 with the inline-DSL constraint
 * set. Reading contentTracker and remeasureRequesterState inside measure makes a write to either
 * state trigger a new measure pass.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ExportLayerSelectorMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>
) :
    MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints):
            MeasureResult {
        // performMeasure fills this map and performLayout reads it back; a new map is made for
        // each pass.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a remeasure
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        // Read so that remeasure requests are observed
        remeasureRequesterState.value
        // The reported layout size is the size the measurer computed from the incoming
        // constraints.
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
